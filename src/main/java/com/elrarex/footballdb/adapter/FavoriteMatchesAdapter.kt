/*
 * Shows a list of saved favourite matches as cards whose view tree is built in code with Anko
 * rather than XML. onCreateViewHolder builds one card per holder from MatchUI, and the holder
 * looks up that card's children by the ids MatchUI assigns, so both sides must keep the same ids.
 * bindItem fills the texts for each row, has Picasso load the two badges, and sets click listeners
 * that open match details or team details. The adapter reads its list only by size and index and
 * never changes it.
 */
package com.elrarex.footballdb.adapter

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elrarex.footballdb.R
import com.elrarex.footballdb.activity.MatchDetailsActivity
import com.elrarex.footballdb.activity.TeamDetailsActivity
import com.elrarex.footballdb.model.FavoriteMatch
import com.elrarex.footballdb.utils.getDate
import com.elrarex.footballdb.utils.stringToDate
import com.squareup.picasso.Picasso

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * getItemCount and onBindViewHolder both read the list passed in, so row count and positions
 * always reflect that list as it currently stands.
 */
class FavoriteMatchesAdapter (private val favoriteMatches: List<FavoriteMatch>) :
        RecyclerView.Adapter<FavoriteMatchesAdapter.FavoriteMatchesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteMatchesAdapter.FavoriteMatchesViewHolder {
        // The false argument keeps the new card out of the parent, because RecyclerView attaches
        // holder views itself.
        return FavoriteMatchesViewHolder(
                MatchUI().createView(AnkoContext.create(parent.context, parent, false))
        )
    }

    override fun getItemCount(): Int = favoriteMatches.size

    override fun onBindViewHolder(holder: FavoriteMatchesAdapter.FavoriteMatchesViewHolder, position: Int) {
        holder.bindItem(favoriteMatches[position])
    }

    /**
     * Child views are looked up once per holder and reused on every rebind; each id must be
     * present in the MatchUI tree, or the null lookup fails when assigned to these non-null
     * fields.
     */
    class FavoriteMatchesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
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

        /**
         * Runs each time the holder is reused for a row, so every listener is set again and
         * captures the current match rather than one from an earlier binding.
         */
        fun bindItem(favoriteMatch: FavoriteMatch) {
            homeTeamName.text = favoriteMatch.homeTeamName
            awayTeamName.text = favoriteMatch.awayTeamName
            // The stored date must be in the layout java.util.Date.toString() produces (weekday,
            // month, day, time, zone, year) for stringToDate to read it before getDate formats it
            // for display.
            dateText.text = getDate(stringToDate(favoriteMatch.date, "EEE MMM d HH:mm:ss zz yyyy"))
            homeScore.text = favoriteMatch.homeScore
            awayScore.text = favoriteMatch.awayScore
            // Loading is asynchronous; the default badge MatchUI set stays visible until each
            // image arrives.
            Picasso.get().load(favoriteMatch.homeTeamBadge).into(homeTeamBadge)
            Picasso.get().load(favoriteMatch.awayTeamBadge).into(awayTeamBadge)

            // Both the whole card and the details button send the full FavoriteMatch as the
            // "favoriteMatch" extra, so FavoriteMatch has to be a type Anko can put into an
            // Intent, such as Serializable or Parcelable.
            matchLayout.setOnClickListener {
                it.context.startActivity<MatchDetailsActivity>("favoriteMatch" to favoriteMatch)
            }
            // The button sits inside the card but has its own listener, so a tap on it is handled
            // here and does the same thing as a tap on the card.
            btnMatchDetails.setOnClickListener {
                it.context.startActivity<MatchDetailsActivity>("favoriteMatch" to favoriteMatch)
            }
            // Team details are keyed only by the team name under "teamName", so a tap on either
            // team column sends just the name and not a team id.
            homeTeamLayout.setOnClickListener {
                it.context.startActivity<TeamDetailsActivity>("teamName" to favoriteMatch.homeTeamName)
            }
            awayTeamLayout.setOnClickListener {
                it.context.startActivity<TeamDetailsActivity>("teamName" to favoriteMatch.awayTeamName)
            }

        }

    }

    /**
     * Builds one card per holder; the ids set here are the ones FavoriteMatchesViewHolder looks
     * up, so renaming or removing one breaks binding.
     */
    class MatchUI : AnkoComponent<ViewGroup> {
        override fun createView(ui: AnkoContext<ViewGroup>): View {
            return ui.cardView {
                id = R.id.matchLayout
                lparams(matchParent, wrapContent) {
                    marginStart = dip(10)
                    marginEnd = dip(10)
                    bottomMargin = dip(10)
                }
                backgroundColor = ContextCompat.getColor(context, R.color.greyBackgroundCardVIew)

                // RelativeLayout pins the home and away columns to the start and end, centres the
                // vs text with a score on each side, and centres the date at the top and the
                // details button below the badges.
                relativeLayout {

                    verticalLayout {
                        id = R.id.homeTeamLayout
                        imageView {
                            id = R.id.homeTeamBadge
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageResource(R.drawable.default_team_badge)
                        }.lparams(dip(80), dip(80)) {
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
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = dip(4)
                            leftMargin = dip(10)
                            gravity = Gravity.LEFT
                        }
                    }.lparams(wrapContent, wrapContent) {
                        alignParentStart()
                        margin = dip(5)
                    }

                    verticalLayout {
                        id = R.id.awayTeamLayout
                        imageView {
                            id = R.id.awayTeamBadge
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageResource(R.drawable.default_team_badge)
                        }.lparams(dip(80), dip(80)) {
                            margin = dip(5)
                            gravity = Gravity.RIGHT
                            rightMargin = dip(20)
                        }

                        textView {
                            id = R.id.awayTeamName
                            textSize = 18f
                            gravity = Gravity.RIGHT
                            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                            // Caps the away name at about 10 ems and lets it wrap to more lines;
                            // the home name has no such cap.
                            maxEms = 10
                            singleLine = false
                            textColor = ContextCompat.getColor(context, R.color.textWhite)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.RIGHT
                            rightMargin = dip(10)
                            topMargin = dip(4)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        alignParentEnd()
                        margin = dip(5)
                    }

                    textView {
                        id = R.id.homeScore
                        textSize = 35f
                        typeface = Typeface.DEFAULT_BOLD
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                    }.lparams(wrapContent, wrapContent) {
                        // vsText is declared further down, but RelativeLayout resolves sibling ids
                        // when it measures, so its order among the children does not matter.
                        leftOf(R.id.vsText)
                        centerInParent()
                        rightMargin = dip(20)
                    }

                    // Serves as the anchor for both scores, which are placed left and right of it
                    // with a 20dp gap.
                    textView {
                        id = R.id.vsText
                        text = context.getString(R.string.vs)
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                    }.lparams(wrapContent, wrapContent) {
                        centerInParent()
                    }

                    cardView {
                        backgroundColor = ContextCompat.getColor(context, R.color.colorPrimary)
                        textView {
                            id = R.id.btn_matchDetails
                            text = context.getString(R.string.details)
                            textColor = ContextCompat.getColor(context, R.color.textWhite)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(dip(60), dip(25)) {
                        topMargin = dip(95)
                        centerHorizontally()
                    }

                    // Sits at the top centre, 10dp down, in the gap between the two team columns.
                    textView {
                        id = R.id.dateText
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                    }.lparams(wrapContent, wrapContent) {
                        centerHorizontally()
                        alignParentTop()
                        topMargin = dip(10)
                    }

                    textView {
                        id = R.id.awayScore
                        textSize = 35f
                        typeface = Typeface.DEFAULT_BOLD
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                    }.lparams(wrapContent, wrapContent) {
                        // Mirrors homeScore on the other side of vsText, with the 20dp gap on its
                        // left instead.
                        rightOf(R.id.vsText)
                        centerInParent()
                        leftMargin = dip(20)
                    }
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }
        }
    }
}
