/*
 * Shows one match's statistics as four card rows (goals, shots, yellow cards, red cards), each
 * with the home value at the start, a bold label in the centre and the away value at the end.
 * newInstance copies eight values from the first Match of a list into the argument Bundle as
 * strings. onCreateView builds the view tree with the nested Anko component, finds the eight value
 * TextViews by the ids that component assigns, and fills them from the arguments. The ids are the
 * only link between the layout and initializeView, so a row added or renamed on one side must be
 * matched on the other.
 */
package com.elrarex.footballdb.fragment.pagerFragment.matchDetails

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elrarex.footballdb.R
import com.elrarex.footballdb.model.Match

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.support.v4.nestedScrollView

/**
 * A simple [Fragment] subclass.
 */
class StatisticMatchFragment : Fragment() {

    /**
     * Set only by initializeView; reading any of these before it runs throws
     * UninitializedPropertyAccessException, so it must stay ahead of every text assignment in
     * onCreateView.
     */
    private lateinit var homeTeamGoal: TextView
    private lateinit var awayTeamGoal: TextView
    private lateinit var homeTeamShots: TextView
    private lateinit var awayTeamShots: TextView
    private lateinit var homeTeamYellowCard: TextView
    private lateinit var awayTeamYellowCard: TextView
    private lateinit var homeTeamRedCard: TextView
    private lateinit var awayTeamRedCard: TextView

    /**
     * Builds a fresh view on every call and rebinds all eight fields to it, so the fields always
     * point at the views of the latest creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ui = StatisticMatchUI()
        val view = ui.createView(AnkoContext.create(activity, this))
        initializeView(view)
        // Shots are read into local variables rather than straight into the views because they may
        // need replacing before display; goals and cards are shown exactly as stored.
        var homeShots = arguments?.getString(ARG_MATCH_HOMETEAMSHOTS)
        var awayShots =arguments?.getString(ARG_MATCH_AWAYTEAMSHOTS)
        // Missing shot counts arrive as the literal "null"
        if (homeShots == "null" || awayShots == "null"){
            // Both sides are reset together even when only one is "null", so home "7" with away
            // "null" displays 0 and 0.
            homeShots = "0"
            awayShots = "0"
        }
        // If the fragment was created without arguments, each safe call yields null and the
        // TextView is given null text, which it shows as empty.
        homeTeamGoal.text = arguments?.getString(ARG_MATCH_HOMETEAMGOAL)
        awayTeamGoal.text = arguments?.getString(ARG_MATCH_AWAYTEAMGOAL)
        homeTeamShots.text = homeShots
        awayTeamShots.text = awayShots
        homeTeamYellowCard.text = arguments?.getString(ARG_MATCH_HOMETEAMYELLOWCARD)
        awayTeamYellowCard.text = arguments?.getString(ARG_MATCH_AWAYTEAMYELLOWCARD)
        homeTeamRedCard.text = arguments?.getString(ARG_MATCH_HOMETEAMREDCARD)
        awayTeamRedCard.text = arguments?.getString(ARG_MATCH_AWAYTEAMREDCARD)
        return view
    }

    /**
     * findViewById infers TextView from each field's type; if the ids in StatisticMatchUI change
     * or go missing, the lookup returns null and the assignment to the non-null field fails.
     */
    private fun initializeView(view: View) {
        homeTeamGoal = view.findViewById(R.id.homeTeamGoal)
        awayTeamGoal = view.findViewById(R.id.awayTeamGoal)
        homeTeamShots = view.findViewById(R.id.homeTeamShots)
        awayTeamShots = view.findViewById(R.id.awayTeamShots)
        homeTeamYellowCard = view.findViewById(R.id.homeTeamYellowCard)
        awayTeamYellowCard = view.findViewById(R.id.awayTeamYellowCard)
        homeTeamRedCard = view.findViewById(R.id.homeTeamRedCard)
        awayTeamRedCard = view.findViewById(R.id.awayTeamRedCard)
    }

    /**
     * Declared without the inner modifier, so it holds no reference to the fragment and uses only
     * the AnkoContext it is given.
     */
    class StatisticMatchUI : AnkoComponent<StatisticMatchFragment>{
        override fun createView(ui: AnkoContext<StatisticMatchFragment>): View = with(ui){
            // A nested scroll view wraps the rows so all four cards stay reachable on screens too
            // short to show them at once.
            nestedScrollView {
                lparams(matchParent, matchParent)
                verticalLayout {
                    // Every card follows the same pattern: a grey card holding a relative layout
                    // whose start, centre and end children are the home value, the label and the
                    // away value.
                    cardView {
                        backgroundColor = ContextCompat.getColor(context, R.color.greyBackgroundCardVIew)
                        relativeLayout {
                            // This id is what initializeView looks up; the value views carry ids,
                            // while the label views have none because nothing reads them later.
                            textView {
                                id = R.id.homeTeamGoal
                                // A maximum of 10 ems with single-line mode off lets long goal
                                // detail text wrap over several lines inside the fixed 120dp width
                                // instead of being cut off.
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(width = dip(120)){
                                alignParentStart()
                            }
                            textView {
                                text = context.getString(R.string.goal_text)
                                typeface = Typeface.DEFAULT_BOLD
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                                gravity = Gravity.CENTER
                            }.lparams(height = dip(50)){
                                centerInParent()
                            }
                            textView {
                                id = R.id.awayTeamGoal
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(width = dip(120)){
                                alignParentEnd()
                            }
                        }.lparams(matchParent, wrapContent){
                            margin = dip(10)
                        }
                    }.lparams(matchParent, wrapContent){
                        // margin sets all four sides to 5dp first; topMargin then replaces only
                        // the top with 20dp, so reversing these two lines would bring the top back
                        // to 5dp.
                        margin = dip(5)
                        topMargin = dip(20)
                    }
                    // The shots row differs from the others: its values are plain counts, so they
                    // use larger centred text with no width limit, placed 50dp in from each edge.
                    cardView {
                        backgroundColor = ContextCompat.getColor(context, R.color.greyBackgroundCardVIew)
                        relativeLayout {
                            textView {
                                id = R.id.homeTeamShots
                                textSize = 22f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                                gravity = Gravity.CENTER
                            }.lparams(height = dip(50)){
                                alignParentStart()
                                marginStart = dip(50)
                            }
                            textView {
                                text = context.getString(R.string.shots_text)
                                typeface = Typeface.DEFAULT_BOLD
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                                gravity = Gravity.CENTER
                            }.lparams(height = dip(50)){
                                centerInParent()
                            }
                            textView {
                                id = R.id.awayTeamShots
                                textSize = 22f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                                gravity = Gravity.CENTER
                            }.lparams(height = dip(50)){
                                alignParentEnd()
                                marginEnd = dip(50)
                            }
                        }.lparams(matchParent, wrapContent){
                            margin = dip(10)
                        }
                    }.lparams(matchParent, wrapContent){
                        margin = dip(5)
                    }
                    // The yellow card row repeats the goal row's layout, so its values may also
                    // wrap within 120dp.
                    cardView {
                        backgroundColor = ContextCompat.getColor(context, R.color.greyBackgroundCardVIew)
                        relativeLayout {
                            textView {
                                id = R.id.homeTeamYellowCard
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(width = dip(120)){
                                alignParentStart()
                            }
                            textView {
                                text = context.getString(R.string.yellowcard_text)
                                typeface = Typeface.DEFAULT_BOLD
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                                gravity = Gravity.CENTER
                            }.lparams(height = dip(50)){
                                centerInParent()
                            }
                            textView {
                                id = R.id.awayTeamYellowCard
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(width = dip(120)){
                                alignParentEnd()
                            }
                        }.lparams(matchParent, wrapContent){
                            margin = dip(10)
                        }
                    }.lparams(matchParent, wrapContent){
                        margin = dip(5)
                    }
                    // The red card row is the last card and uses the same layout again; a new
                    // statistic row would need its own ids here and matching fields and lookups in
                    // the fragment.
                    cardView {
                        backgroundColor = ContextCompat.getColor(context, R.color.greyBackgroundCardVIew)
                        relativeLayout {
                            textView {
                                id = R.id.homeTeamRedCard
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(width = dip(120)){
                                alignParentStart()
                            }
                            textView {
                                text = context.getString(R.string.redcard_text)
                                typeface = Typeface.DEFAULT_BOLD
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                                gravity = Gravity.CENTER
                            }.lparams(height = dip(50)){
                                centerInParent()
                            }
                            textView {
                                id = R.id.awayTeamRedCard
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(width = dip(120)){
                                alignParentEnd()
                            }
                        }.lparams(matchParent, wrapContent){
                            margin = dip(10)
                        }
                    }.lparams(matchParent, wrapContent){
                        margin = dip(5)
                    }

                }.lparams(matchParent, matchParent){
                    // This outer 5dp margin adds to each card's own 5dp, so cards sit 10dp from
                    // the screen edges, while neighbouring cards are also 10dp apart because their
                    // bottom and top margins add up.
                    margin = dip(5)
                }
            }
        }
    }

    /**
     * The keys are private, so newInstance is the only way to supply these arguments, and both
     * sides are guaranteed to use the same strings.
     */
    companion object {
        private const val ARG_MATCH_HOMETEAMGOAL = "match_hometeamgoal"
        private const val ARG_MATCH_AWAYTEAMGOAL = "match_awayteamgoal"
        private const val ARG_MATCH_HOMETEAMSHOTS = "match_hometeamshots"
        private const val ARG_MATCH_AWAYTEAMSHOTS = "match_awayteamshots"
        private const val ARG_MATCH_HOMETEAMYELLOWCARD = "match_hometeamyellowcard"
        private const val ARG_MATCH_AWAYTEAMYELLOWCARD = "match_awayteamyellowcard"
        private const val ARG_MATCH_HOMETEAMREDCARD = "match_hometeamredcard"
        private const val ARG_MATCH_AWAYTEAMREDCARD = "match_awayteamredcard"

        /**
         * Only data[0] is read; an empty list throws IndexOutOfBoundsException, and any later
         * elements are ignored.
         */
        fun newInstance(data: List<Match>): StatisticMatchFragment{
            val bundle = Bundle()
            // Goals and cards are stored as they are, so a null property becomes a missing entry,
            // and getString later returns null for it.
            bundle.putString(ARG_MATCH_HOMETEAMGOAL, data[0].homeGoalDetails)
            bundle.putString(ARG_MATCH_AWAYTEAMGOAL, data[0].awayGoalDetails)
            // Shots go through toString(); on a nullable value that is null, Kotlin returns the
            // text "null", which is the value onCreateView checks for before display.
            bundle.putString(ARG_MATCH_HOMETEAMSHOTS, data[0].homeShots.toString())
            bundle.putString(ARG_MATCH_AWAYTEAMSHOTS, data[0].awayShots.toString())
            bundle.putString(ARG_MATCH_HOMETEAMYELLOWCARD, data[0].homeYellowCard)
            bundle.putString(ARG_MATCH_AWAYTEAMYELLOWCARD, data[0].awayYellowCard)
            bundle.putString(ARG_MATCH_HOMETEAMREDCARD, data[0].homeRedCard)
            bundle.putString(ARG_MATCH_AWAYTEAMREDCARD, data[0].awayRedCard)
            // Values travel in the arguments Bundle rather than a constructor, so the system can
            // recreate the fragment and still find them.
            val fragment = StatisticMatchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
