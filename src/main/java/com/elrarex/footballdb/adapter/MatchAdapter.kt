/*
 * Shows a fixed list of Match objects as cards in a RecyclerView, with each card's layout built in
 * code through Anko rather than from XML. onCreateViewHolder builds a card with MatchUI and wraps
 * it in a MatchViewHolder, which finds the card's views by the ids MatchUI assigns, so the two
 * classes must keep the same set of ids. onBindViewHolder passes matches[position] to bindItem.
 * bindItem fills names, date, scores and badges and attaches click listeners that open the match
 * or team detail screens or a calendar insert screen.
 */
package com.elrarex.footballdb.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.provider.CalendarContract
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elrarex.footballdb.R
import com.elrarex.footballdb.activity.MatchDetailsActivity
import com.elrarex.footballdb.activity.TeamDetailsActivity
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.utils.checkNull
import com.elrarex.footballdb.utils.getDate
import com.squareup.picasso.Picasso

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The list is only read, never changed here, so the item count is always matches.size and
 * positions index straight into it.
 */
class MatchAdapter(private val matches: List<Match>): RecyclerView.Adapter<MatchAdapter.MatchViewHolder>() {

    /**
     * Every view is looked up once when the holder is created and kept for reuse. Each field is
     * declared non-null, so Kotlin fails at construction if an id is missing from the view MatchUI
     * builds.
     */
    class MatchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val homeTeamName: TextView = view.findViewById(R.id.homeTeamName)
        private val homeTeamBadge: ImageView = view.findViewById(R.id.homeTeamBadge)
        private val homeScore: TextView = view.findViewById(R.id.homeScore)

        private val awayTeamName: TextView = view.findViewById(R.id.awayTeamName)
        private val awayTeamBadge: ImageView = view.findViewById(R.id.awayTeamBadge)
        private val awayScore: TextView = view.findViewById(R.id.awayScore)

        private val dateText: TextView = view.findViewById(R.id.dateText)

        private val homeTeamLayout: LinearLayout = view.findViewById(R.id.homeTeamLayout)
        private val awayTeamLayout: LinearLayout = view.findViewById(R.id.awayTeamLayout)

        private val matchLayout: CardView = view.findViewById(R.id.matchLayout)

        private val btnMatchDetails: TextView = view.findViewById(R.id.btn_matchDetails)
        private val btnAlarm: ImageView = view.findViewById(R.id.btn_matchAlarm)

        /**
         * Called on every bind, including when a holder is reused for another match, so each text,
         * image and listener is set again here. Each setOnClickListener replaces the listener from
         * the previous bind, so the lambdas always capture the current match.
         */
        @SuppressLint("CheckResult")
        fun bindItem(match: Match){
            homeTeamName.text = match.homeTeamName
            awayTeamName.text = match.awayTeamName

            // How the date is formatted, and how a missing date is handled, is left to getDate.
            dateText.text = getDate(match.date)

            // Check null score
            checkNull(match.homeScore, homeScore)
            // The score values are passed together with their TextViews, so checkNull decides what
            // each score view shows.
            checkNull(match.awayScore, awayScore)

            // Because the test uses ||, both badges go through Picasso when at least one URL is
            // non-null. For example, a home URL with a null away URL still sends both to Picasso.
            // The default drawable is set on both views only when both URLs are null.
            if (match.homeTeamBadge != null || match.awayTeamBadge != null) {
                Picasso.get().load(match.homeTeamBadge).into(homeTeamBadge)
                Picasso.get().load(match.awayTeamBadge).into(awayTeamBadge)
            } else {
                homeTeamBadge.imageResource = R.drawable.default_team_badge
                awayTeamBadge.imageResource = R.drawable.default_team_badge
            }

            // The card and the Details button open the same screen with the whole match under the
            // key "match". Anko's startActivity turns that pair into an Intent extra, so Match
            // must be a type Anko can put in an Intent.
            matchLayout.setOnClickListener { clicked ->
                clicked.context.startActivity<MatchDetailsActivity>("match" to match)
            }
            btnMatchDetails.setOnClickListener { clicked ->
                clicked.context.startActivity<MatchDetailsActivity>("match" to match)
            }
            // Opens the system calendar's insert screen. The start time comes from
            // match.date?.time, so it is null when the date is null. The title is the two team
            // names joined by the localized R.string.vs.
            btnAlarm.setOnClickListener { clicked ->
                val intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, match.date?.time)
                    .putExtra(CalendarContract.Events.TITLE,
                        "${match.homeTeamName} ${clicked.context.getString(R.string.vs)} ${match.awayTeamName}")
                clicked.context.startActivity(intent)
            }
            // The team screen gets only the team's name under the key "team", not a Match, so the
            // home and away areas each send their own name.
            homeTeamLayout.setOnClickListener { clicked ->
                clicked.context.startActivity<TeamDetailsActivity>("team" to match.homeTeamName)
            }
            awayTeamLayout.setOnClickListener { clicked ->
                clicked.context.startActivity<TeamDetailsActivity>("team" to match.awayTeamName)
            }
        }
    }

    /**
     * Builds one match card. Every id set here except vsText is looked up by MatchViewHolder, so
     * renaming or removing one breaks the holder's construction.
     */
    class MatchUI: AnkoComponent<ViewGroup> {
        override fun createView(ui: AnkoContext<ViewGroup>): View {
            return with(ui){
                cardView {
                    id = R.id.matchLayout
                    backgroundColor = ContextCompat.getColor(context, R.color.greyBackgroundCardVIew)
                    // The 10dp start, end and bottom margins keep neighboring cards apart and off
                    // the screen edges.
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                        marginStart = dip(10)
                        marginEnd = dip(10)
                        bottomMargin = dip(10)
                    }
                    // A RelativeLayout places the children by rules. The home column sits at the
                    // start and the away column at the end. The scores sit on either side of the
                    // centered vs text, the date sits at the top center with the alarm icon beside
                    // it, and the Details button sits below the center.
                    relativeLayout {

                        verticalLayout {
                            id = R.id.homeTeamLayout
                            imageView {
                                id = R.id.homeTeamBadge
                                // FIT_XY stretches every badge to exactly 80 by 80 dp, whatever
                                // its aspect ratio. The default drawable shows until bindItem
                                // replaces it.
                                scaleType = ImageView.ScaleType.FIT_XY
                                imageResource = R.drawable.default_team_badge
                            }.lparams {
                                width = dip(80)
                                height = dip(80)
                                margin = dip(5)
                                leftMargin = dip(20)
                                gravity = Gravity.LEFT
                            }
                            textView {
                                id = R.id.homeTeamName
                                textSize = 18f
                                gravity = Gravity.LEFT
                                textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(
                                width = wrapContent,
                                height = wrapContent
                            ) {
                                gravity = Gravity.LEFT
                                topMargin = dip(4)
                                leftMargin = dip(10)
                            }
                        }.lparams {
                            addRule(RelativeLayout.ALIGN_PARENT_START)
                            margin = dip(5)
                        }

                        verticalLayout {
                            id = R.id.awayTeamLayout
                            imageView {
                                id = R.id.awayTeamBadge
                                scaleType = ImageView.ScaleType.FIT_XY
                                imageResource = R.drawable.default_team_badge
                            }.lparams {
                                width = dip(80)
                                height = dip(80)
                                margin = dip(5)
                                rightMargin = dip(20)
                                gravity = Gravity.RIGHT
                            }

                            textView {
                                id = R.id.awayTeamName
                                textSize = 18f
                                gravity = Gravity.RIGHT
                                textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                                // The away name wraps to several lines at about 10 ems. The home
                                // name has no such limit, so a long home name can grow wider.
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(
                                width = wrapContent,
                                height = wrapContent
                            ) {
                                gravity = Gravity.RIGHT
                                rightMargin = dip(10)
                                topMargin = dip(4)
                            }
                        }.lparams {
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                            margin = dip(5)
                        }

                        textView {
                            id = R.id.homeScore
                            textSize = 35f
                            typeface = Typeface.DEFAULT_BOLD
                            textColor = ContextCompat.getColor(context, R.color.textWhite)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            // The rules point at vsText, which is declared further down.
                            // RelativeLayout resolves the rules by id at layout time, so
                            // declaration order does not matter. CENTER_IN_PARENT centers the
                            // score vertically, and LEFT_OF keeps it 20dp left of the vs text.
                            addRule(RelativeLayout.LEFT_OF, R.id.vsText)
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                            rightMargin = dip(20)
                        }

                        textView {
                            // Both score views use this id as their anchor, so changing it moves
                            // the scores.
                            id = R.id.vsText
                            text = context.getString(R.string.vs)
                            textColor = ContextCompat.getColor(context, R.color.textWhite)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                        }

                        // Only the inner TextView carries the btn_matchDetails id, so bindItem's
                        // listener fires on the text, not on this whole 60 by 25 dp card. The 95dp
                        // top margin puts it below the badges, which are 80dp plus margins.
                        cardView {
                            backgroundColor = ContextCompat.getColor(context, R.color.colorPrimary)

                            textView {
                                id = R.id.btn_matchDetails
                                text = context.getString(R.string.details)
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams {
                                gravity = Gravity.CENTER
                            }
                        }.lparams(
                            width = dip(60),
                            height = dip(25)
                        ) {
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                            topMargin = dip(95)
                        }

                        textView {
                            id = R.id.dateText
                            textColor = ContextCompat.getColor(context, R.color.textWhite)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            // Centered across the top. The alarm icon below is anchored to this
                            // view's id.
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            topMargin = dip(10)
                        }

                        imageView {
                            id = R.id.btn_matchAlarm
                            imageResource = R.drawable.round_alarm_add_24
                            contentDescription = context.getString(R.string.calendar_reminder)
                        }.lparams(
                            width = dip(20),
                            height = dip(20)
                        ) {
                            // The icon sits right of the date, and its 10dp top margin matches the
                            // date's, so the two line up.
                            addRule(RelativeLayout.RIGHT_OF, R.id.dateText)
                            topMargin = dip(10)
                            marginStart = dip(10)
                        }

                        textView {
                            id = R.id.awayScore
                            textSize = 35f
                            typeface = Typeface.DEFAULT_BOLD
                            textColor = ContextCompat.getColor(context, R.color.textWhite)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            // This mirrors homeScore: the score sits 20dp right of the vs text and
                            // is centered vertically.
                            addRule(RelativeLayout.RIGHT_OF, R.id.vsText)
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                            leftMargin = dip(20)
                        }

                    }.lparams(
                        width = matchParent,
                        height = wrapContent
                    )
                }
            }
        }
    }

    // UI onCreateViewHolder initialize View
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        // Passing false builds the card with the parent's layout context but does not attach it,
        // because RecyclerView attaches item views itself.
        val view: View = MatchUI().createView(AnkoContext.create(parent.context, parent, false))
        return MatchViewHolder(view)
    }

    override fun getItemCount(): Int  = matches.size

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        // The position always falls within 0 until matches.size, because getItemCount reports that
        // size.
        holder.bindItem(matches[position])
    }


}
