/*
 * Shows one league's description, trophy image and four fan-art images on a scrollable page.
 * newInstance copies six strings from the first League in a list into the fragment's arguments
 * Bundle. onCreateView builds the view tree from AboutLeagueUI, binds the lateinit view fields
 * through initializeView using the ids the UI assigns, then sets the description text and hands
 * each image string to Picasso for its image view. The Bundle is the only state passed from
 * newInstance to onCreateView, so the companion keys must match on both sides.
 */
package com.elrarex.footballdb.fragment.pagerFragment.leagueDetails

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elrarex.footballdb.R
import com.elrarex.footballdb.model.League
import com.squareup.picasso.Picasso
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.textView
import org.jetbrains.anko.textColor

/**
 * Keeps no league data in fields; everything shown is read back from arguments when the view is
 * created.
 */
class AboutLeagueFragment : Fragment() {
    /**
     * All six lateinit fields are bound in initializeView, and reading any of them before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var description: TextView
    private lateinit var leagueTrophy: ImageView
    private lateinit var leagueFanart1: ImageView
    private lateinit var leagueFanart2: ImageView
    private lateinit var leagueFanart3: ImageView
    private lateinit var leagueFanart4: ImageView

    companion object {
        /**
         * Bundle keys written by newInstance and read by onCreateView; renaming a key on one side
         * only leaves the matching view empty.
         */
        private const val ARG_LEAGUE_DESCRIPTION = "league_description"
        private const val ARG_LEAGUE_TROPHY = "league_trophy"
        private const val ARG_LEAGUE_FANART1 = "league_fanart1"
        private const val ARG_LEAGUE_FANART2 = "league_fanart2"
        private const val ARG_LEAGUE_FANART3 = "league_fanart3"
        private const val ARG_LEAGUE_FANART4 = "league_fanart4"

        /**
         * Only data[0] is used, so an empty list throws IndexOutOfBoundsException here and any
         * further elements are ignored.
         */
        fun newInstance(data: List<League>): AboutLeagueFragment {
            val bundle = Bundle()
            // put data to bundle
            bundle.putString(ARG_LEAGUE_DESCRIPTION, data[0].leagueDescription)
            bundle.putString(ARG_LEAGUE_TROPHY, data[0].leagueTrophy)
            bundle.putString(ARG_LEAGUE_FANART1, data[0].leagueFanart1)
            bundle.putString(ARG_LEAGUE_FANART2, data[0].leagueFanart2)
            bundle.putString(ARG_LEAGUE_FANART3, data[0].leagueFanart3)
            bundle.putString(ARG_LEAGUE_FANART4, data[0].leagueFanart4)
            // create new instance
            val fragment = AboutLeagueFragment()
            // Data goes into arguments rather than constructor parameters, so the framework keeps
            // it when it re-creates the fragment with its no-argument constructor.
            fragment.arguments = bundle
            // return fragment
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ui = AboutLeagueUI()
        val view = ui.createView(AnkoContext.create(activity, this))
        // Must run before the assignments below, which write to the lateinit fields this call
        // sets.
        initializeView(view) // initialize view

        // display data to view
        description.text = arguments?.getString(ARG_LEAGUE_DESCRIPTION)
        // Each image string goes to Picasso as stored, and the trophy and the four fan-art slots
        // load independently and asynchronously into their views.
        Picasso.get().load(arguments?.getString(ARG_LEAGUE_TROPHY)).into(leagueTrophy)
        Picasso.get().load(arguments?.getString(ARG_LEAGUE_FANART1)).into(leagueFanart1)
        Picasso.get().load(arguments?.getString(ARG_LEAGUE_FANART2)).into(leagueFanart2)
        Picasso.get().load(arguments?.getString(ARG_LEAGUE_FANART3)).into(leagueFanart3)
        Picasso.get().load(arguments?.getString(ARG_LEAGUE_FANART4)).into(leagueFanart4)
        return view
    }

    /**
     * Looks views up by the ids AboutLeagueUI assigns, and every id used here must exist in that
     * tree. descriptionText and galleryText are not looked up because they only show fixed string
     * resources.
     */
    private fun initializeView(view: View) {
        // initialize the views of fragment
        description = view.findViewById(R.id.leagueDescription)
        leagueTrophy = view.findViewById(R.id.leagueTrophy)
        leagueFanart1 = view.findViewById(R.id.fanArt1)
        leagueFanart2 = view.findViewById(R.id.fanArt2)
        leagueFanart3 = view.findViewById(R.id.fanArt3)
        leagueFanart4 = view.findViewById(R.id.fanArt4)
    }

    // class for AnkoComponent
    class AboutLeagueUI : AnkoComponent<AboutLeagueFragment> {
        /**
         * Builds a scroll view holding one vertical column: heading, description, trophy, gallery
         * heading, then two rows of two fan-art cards.
         */
        override fun createView(ui: AnkoContext<AboutLeagueFragment>): View {
            return ui.nestedScrollView {
                // Fills the parent in both directions, so the scroll view rather than the column
                // takes up the fragment's area.
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

                verticalLayout {
                    // description text
                    textView {
                        id = R.id.descriptionText
                        text = context.getString(R.string.description_text)
                        textSize = 20f
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(wrapContent, wrapContent) {
                        // Gravity set in lparams centres the view itself within the vertical
                        // column, while the gravity inside the textView block centres the text
                        // within the view.
                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        topMargin = dip(15)
                        bottomMargin = dip(10)
                    }
                    // description
                    textView() {
                        id = R.id.leagueDescription
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        // Spans the full width minus 10 dp on each side, so long descriptions wrap
                        // inside the margins and scroll with the rest of the column.
                        marginStart = dip(10)
                        marginEnd = dip(10)
                    }
                    // trophy image
                    imageView() {
                        id = R.id.leagueTrophy
                    }.lparams(dip(100), dip(100)) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = dip(15)
                    }
                    // gallery text view
                    textView {
                        id = R.id.galleryText
                        text = context.getString(R.string.galleryText)
                        textSize = 20f
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                    }.lparams(wrapContent, wrapContent) {
                        // Aligned to the start, unlike the centred description heading above.
                        gravity = Gravity.START
                        topMargin = dip(15)
                        marginStart = dip(10)
                    }
                    // fan art
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        cardView {
                            imageView {
                                id = R.id.fanArt1
                                // FIT_XY stretches each fan-art image to the view's bounds without
                                // keeping its aspect ratio.
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            // Both cards in a row have weight 1, so the row's leftover width is
                            // split equally between them. Only the first card has marginEnd, which
                            // leaves a 10 dp gap between the two.
                            weight = 1f
                            marginEnd = dip(10)
                        }

                        cardView {
                            imageView {
                                id = R.id.fanArt2
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            weight = 1f
                        }
                    }.lparams(matchParent, dip(120)) {
                        marginStart = dip(10)
                        marginEnd = dip(10)
                        topMargin = dip(15)
                    }

                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        cardView {
                            imageView {
                                id = R.id.fanArt3
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            weight = 1f
                            marginEnd = dip(10)
                        }

                        cardView {
                            imageView {
                                id = R.id.fanArt4
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            weight = 1f
                        }
                    }.lparams(matchParent, dip(120)) {
                        marginStart = dip(10)
                        marginEnd = dip(10)
                        topMargin = dip(10)
                        bottomMargin = dip(20)
                    }
                }
            }
        }
    }
}
