/*
 * Shows both teams' lineups for one match as a scrolling column of cards built in code.
 * newInstance copies ten lineup strings from the first Match into the fragment's arguments under
 * fixed keys. LineupMatchUI reads them back through the keys listed in LINES, so both places must
 * use identical key strings. Each LINES entry gives one card: a title string resource plus the
 * home and away keys. Adding a row therefore means one more Triple and the matching putString
 * calls.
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

import com.elrarex.footballdb.R
import com.elrarex.footballdb.model.Match

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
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

class LineupMatchFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments bundle survives recreation, so the cards are rebuilt from it without the
        // Match. A missing key yields null, which shows as empty text.
        return LineupMatchUI(arguments).createView(AnkoContext.create(activity, this))
    }

    // One card a line of the lineup: home players, the line's name, away players
    class LineupMatchUI(private val lineup: Bundle?) : AnkoComponent<LineupMatchFragment> {
        override fun createView(ui: AnkoContext<LineupMatchFragment>): View = with(ui) {
            nestedScrollView {
                lparams(matchParent, matchParent)
                verticalLayout {
                    // Each Triple is destructured into the title resource and the two bundle keys.
                    // Cards follow LINES order: goalkeeper, defense, midfield, forward,
                    // substitutes.
                    LINES.forEach { (title, homeKey, awayKey) ->
                        cardView {
                            backgroundColor = ContextCompat.getColor(context, R.color.greyBackgroundCardVIew)
                            relativeLayout {
                                textView {
                                    text = lineup?.getString(homeKey)
                                    // maxEms and singleLine = false let a long list of names wrap
                                    // onto several lines within the 120dp column instead of being
                                    // cut off.
                                    maxEms = 10
                                    singleLine = false
                                    textColor = ContextCompat.getColor(context, R.color.textWhite)
                                }.lparams(width = dip(120)) {
                                    alignParentStart()
                                }
                                textView {
                                    // The title is a resource id, so it is resolved through the
                                    // Context here rather than stored in the bundle.
                                    text = context.getString(title)
                                    typeface = Typeface.DEFAULT_BOLD
                                    textSize = 20f
                                    textColor = ContextCompat.getColor(context, R.color.textWhite)
                                    gravity = Gravity.CENTER
                                }.lparams(height = dip(50)) {
                                    // Only the title's height is fixed at 50dp. A taller side text
                                    // makes the card grow while the title stays centred.
                                    centerInParent()
                                }
                                textView {
                                    text = lineup?.getString(awayKey)
                                    maxEms = 10
                                    singleLine = false
                                    textColor = ContextCompat.getColor(context, R.color.textWhite)
                                }.lparams(width = dip(120)) {
                                    alignParentEnd()
                                }
                            }.lparams(matchParent, wrapContent) {
                                // This 10dp inner margin keeps the text off the card edge, while
                                // the card's own 5dp margin spaces the cards apart.
                                margin = dip(10)
                            }
                        }.lparams(matchParent, wrapContent) {
                            margin = dip(5)
                        }
                    }
                }.lparams(matchParent, matchParent) {
                    margin = dip(5)
                }
            }
        }
    }

    companion object {
        /**
         * Each entry is (title resource, home key, away key), and the keys must match those
         * written in newInstance.
         */
        private val LINES = listOf(
                Triple(R.string.goalkeeper_text, "home_goalkeeper", "away_goalkeeper"),
                Triple(R.string.defense_text, "home_defense", "away_defense"),
                Triple(R.string.midfield_text, "home_midfield", "away_midfield"),
                Triple(R.string.forward_text, "home_forward", "away_forward"),
                Triple(R.string.substitutes_text, "home_substitutes", "away_substitutes"))

        /**
         * data must hold at least one Match, otherwise data[0] throws IndexOutOfBoundsException.
         * Any later matches are ignored, and null lineup fields are stored as null.
         */
        fun newInstance(data: List<Match>): LineupMatchFragment {
            val bundle = Bundle()
            bundle.putString("home_goalkeeper", data[0].homeGoalkeeper)
            bundle.putString("away_goalkeeper", data[0].awayGoalkeeper)
            bundle.putString("home_defense", data[0].homeDefense)
            bundle.putString("away_defense", data[0].awayDefense)
            bundle.putString("home_midfield", data[0].homeMidfield)
            bundle.putString("away_midfield", data[0].awayMidfield)
            bundle.putString("home_forward", data[0].homeForward)
            bundle.putString("away_forward", data[0].awayForward)
            bundle.putString("home_substitutes", data[0].homeSubstitutes)
            bundle.putString("away_substitutes", data[0].awaySubstitutes)
            val fragment = LineupMatchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
