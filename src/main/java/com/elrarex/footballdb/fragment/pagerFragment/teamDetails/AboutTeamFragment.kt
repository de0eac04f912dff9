/*
 * Shows one team's details on a scrollable screen: the manager, the stadium and a jersey image in
 * a top row, then a description, then a gallery of four fan-art images. newInstance copies the
 * fields of the first Team in the list into an argument Bundle. onCreateView builds the view tree
 * in code through AboutTeamUI, looks up its widgets by id in initializeView, and fills them from
 * that Bundle. Text is set directly, while each image URL goes to Picasso. The ids set in
 * AboutTeamUI must match the ids looked up in initializeView, and the companion's keys are the
 * only link between what newInstance writes and what onCreateView reads.
 */
package com.elrarex.footballdb.fragment.pagerFragment.teamDetails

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
import android.widget.RelativeLayout
import android.widget.TextView
import com.elrarex.footballdb.R
import com.elrarex.footballdb.model.Team
import com.squareup.picasso.Picasso
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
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
 * Fragment that holds direct references to the widgets it fills, so no lookup is repeated after
 * creation.
 */
class AboutTeamFragment : Fragment() {

    /**
     * Each lateinit widget reference is assigned only in initializeView, so reading any of them
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var description: TextView
    private lateinit var teamManager: TextView
    private lateinit var teamStadiumLocation: TextView
    private lateinit var teamJersey: ImageView
    private lateinit var teamFanart1: ImageView
    private lateinit var teamFanart2: ImageView
    private lateinit var teamFanart3: ImageView
    private lateinit var teamFanart4: ImageView

    /**
     * Ignores inflater and container; the whole hierarchy is built in code by AboutTeamUI and
     * returned as the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val ui = AboutTeamUI()
        // The fragment is passed as the AnkoContext owner, and the activity supplies the Context
        // the views are created with.
        val view = ui.createView(AnkoContext.create(activity, this@AboutTeamFragment))
        // Must run before the assignments below, because they write into the lateinit fields it
        // sets.
        initializeView(view)

        // Uses arguments?. so that a fragment created without newInstance gets null values here
        // instead of a crash on the Bundle.
        description.text = arguments?.getString(ARG_TEAM_DESCRIPTION)
        teamManager.text = arguments?.getString(ARG_TEAM_MANAGER)
        teamStadiumLocation.text = arguments?.getString(ARG_TEAM_STADIUM_LOCATION)

        // Starts five separate Picasso requests, one per ImageView, each reading its URL from the
        // Bundle key newInstance stored it under.
        Picasso.get().load(arguments?.getString(ARG_TEAM_JERSEY)).into(teamJersey)
        Picasso.get().load(arguments?.getString(ARG_TEAM_FANART1)).into(teamFanart1)
        Picasso.get().load(arguments?.getString(ARG_TEAM_FANART2)).into(teamFanart2)
        Picasso.get().load(arguments?.getString(ARG_TEAM_FANART3)).into(teamFanart3)
        Picasso.get().load(arguments?.getString(ARG_TEAM_FANART4)).into(teamFanart4)

        return view
    }

    /**
     * Binds the lateinit fields to views by id; the ids are the ones AboutTeamUI assigns, so
     * renaming an id in one place requires the same change in the other.
     */
    private fun initializeView(view: View) {
        description = view.findViewById(R.id.teamDescription)
        teamManager = view.findViewById(R.id.teamManager)
        teamStadiumLocation = view.findViewById(R.id.teamStadiumLocation)
        teamJersey = view.findViewById(R.id.teamJersey)
        teamFanart1 = view.findViewById(R.id.fanArt1)
        teamFanart2 = view.findViewById(R.id.fanArt2)
        teamFanart3 = view.findViewById(R.id.fanArt3)
        teamFanart4 = view.findViewById(R.id.fanArt4)
    }

    companion object {

        /**
         * Bundle keys shared only between newInstance, which writes them, and onCreateView, which
         * reads them.
         */
        private const val ARG_TEAM_DESCRIPTION = "team_description"
        private const val ARG_TEAM_MANAGER = "team_manager"
        private const val ARG_TEAM_STADIUM_LOCATION = "team_stadium_location"
        private const val ARG_TEAM_JERSEY = "team_jersey"
        private const val ARG_TEAM_FANART1 = "team_fanart1"
        private const val ARG_TEAM_FANART2 = "team_fanart2"
        private const val ARG_TEAM_FANART3 = "team_fanart3"
        private const val ARG_TEAM_FANART4 = "team_fanart4"

        /**
         * Reads only data[0], so any further teams in the list are ignored, and an empty list
         * throws IndexOutOfBoundsException before a fragment is returned.
         */
        fun newInstance(data: List<Team>): AboutTeamFragment {

            val args = Bundle()
            val fragment = AboutTeamFragment()

            // Each value is stored as given, so a null Team field becomes a null Bundle entry and
            // later a null text or image URL.
            args.putString(ARG_TEAM_DESCRIPTION, data[0].teamDescription)
            args.putString(ARG_TEAM_MANAGER, data[0].teamManager)
            args.putString(ARG_TEAM_STADIUM_LOCATION, data[0].teamStadiumLocation)
            args.putString(ARG_TEAM_JERSEY, data[0].teamJersey)
            args.putString(ARG_TEAM_FANART1, data[0].teamFanart1)
            args.putString(ARG_TEAM_FANART2, data[0].teamFanart2)
            args.putString(ARG_TEAM_FANART3, data[0].teamFanart3)
            args.putString(ARG_TEAM_FANART4, data[0].teamFanart4)

            // Storing the values in arguments rather than in fields lets them survive when the
            // framework recreates the fragment, since onCreateView reads them back from arguments.
            fragment.arguments = args

            return fragment

        }

    }

    /**
     * Builds the layout with the Anko DSL: a nested scroll view around one vertical column holding
     * the top info row, the description header and body, the gallery header, and two rows of two
     * fan-art cards.
     */
    class AboutTeamUI : AnkoComponent<AboutTeamFragment> {

        /**
         * with(ui) makes the Anko builder functions act on this context, so the nestedScrollView
         * created first becomes the returned root view.
         */
        override fun createView(ui: AnkoContext<AboutTeamFragment>) = with(ui) {

            nestedScrollView {

                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

                verticalLayout {

                    // Three columns share this RelativeLayout. Manager is pinned to the start
                    // edge, stadium to the horizontal centre and jersey to the end edge, and none
                    // of them is positioned relative to the others.
                    relativeLayout {

                        layoutParams = LinearLayout.LayoutParams(
                            matchParent, wrapContent).apply {
                            topMargin = dip(20)
                            marginStart = dip(10)
                            marginEnd = dip(10)
                        }

                        verticalLayout {

                            layoutParams = RelativeLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                                addRule(RelativeLayout.ALIGN_PARENT_START)
                            }

                            textView {

                                setText(R.string.manager)
                                textSize = 20f

                                textColor = ContextCompat.getColor(
                                    context, R.color.textWhite)

                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent, wrapContent)

                            }

                            textView {

                                id = R.id.teamManager
                                // maxEms = 10 together with singleLine = false makes a long
                                // manager name wrap onto more lines instead of widening past about
                                // ten ems.
                                maxEms = 10
                                singleLine = false

                                textColor = ContextCompat.getColor(
                                    context, R.color.textWhite)

                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent, wrapContent).apply {
                                    topMargin = dip(5)
                                }

                            }

                        }

                        verticalLayout {

                            layoutParams = RelativeLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                                // CENTER_IN_PARENT centres the stadium column horizontally, and
                                // ALIGN_PARENT_TOP keeps it level with the other two columns at
                                // the top.
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            }

                            textView {

                                setText(R.string.stadium)
                                textSize = 20f

                                textColor = ContextCompat.getColor(
                                    context, R.color.textWhite)

                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent, wrapContent)

                            }

                            textView {

                                id = R.id.teamStadiumLocation
                                // Same ten-em wrapping width as the manager value, so the centre
                                // column stays narrow.
                                maxEms = 10
                                singleLine = false

                                textColor = ContextCompat.getColor(
                                    context, R.color.textWhite)

                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent, wrapContent).apply {
                                    topMargin = dip(5)
                                }

                            }

                        }

                        verticalLayout {

                            layoutParams = RelativeLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                                addRule(RelativeLayout.ALIGN_PARENT_END)
                            }

                            textView {

                                setText(R.string.jersey)
                                textSize = 20f

                                textColor = ContextCompat.getColor(
                                    context, R.color.textWhite)

                                layoutParams = LinearLayout.LayoutParams(
                                    wrapContent, wrapContent).apply {
                                    // Centres the Jersey title above the 80dp image within its
                                    // column.
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }

                            }

                            imageView {

                                id = R.id.teamJersey
                                // FIT_XY stretches the downloaded jersey to exactly 80 by 80dp,
                                // ignoring its aspect ratio.
                                scaleType = ImageView.ScaleType.FIT_XY

                                layoutParams = LinearLayout.LayoutParams(
                                    dip(80), dip(80)).apply {
                                    topMargin = dip(5)
                                }

                            }

                        }

                    }

                    // Static "description" header above the team description text.
                    textView {

                        id = R.id.descriptionText
                        setText(R.string.description_text)
                        textSize = 20f

                        textColor = ContextCompat.getColor(
                            context, R.color.textWhite)

                        layoutParams = LinearLayout.LayoutParams(
                            wrapContent, wrapContent).apply {
                            gravity = Gravity.START
                            marginStart = dip(10)
                            topMargin = dip(10)
                            bottomMargin = dip(10)
                        }

                    }

                    textView {

                        id = R.id.teamDescription

                        textColor = ContextCompat.getColor(
                            context, R.color.textWhite)

                        // TEXT_ALIGNMENT_GRAVITY makes the text follow gravity END, and because
                        // the view spans the full width (matchParent), the lines align to the end
                        // edge of the screen.
                        gravity = Gravity.END
                        textAlignment = View.TEXT_ALIGNMENT_GRAVITY

                        layoutParams = LinearLayout.LayoutParams(
                            matchParent, wrapContent).apply {
                            marginStart = dip(10)
                            marginEnd = dip(10)
                        }

                    }

                    // Static header above the fan-art rows, 15dp below the description.
                    textView {

                        id = R.id.galleryText
                        setText(R.string.galleryText)
                        textSize = 20f

                        textColor = ContextCompat.getColor(
                            context, R.color.textWhite)

                        layoutParams = LinearLayout.LayoutParams(
                            wrapContent, wrapContent).apply {
                            gravity = Gravity.START
                            topMargin = dip(15)
                            marginStart = dip(10)
                        }

                    }

                    // Each gallery row has a fixed height of 120dp, and its two cards share the
                    // width through equal weights. For example, if both cards measure zero content
                    // width in a 300dp row, the 10dp gap leaves 290dp, so each card gets 145dp.
                    linearLayout {

                        orientation = LinearLayout.HORIZONTAL

                        layoutParams = LinearLayout.LayoutParams(
                            matchParent, dip(120)).apply {
                            marginStart = dip(10)
                            marginEnd = dip(10)
                            topMargin = dip(15)
                        }

                        cardView {

                            layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                                weight = 1.0f
                                // This end margin is the only gap between the two cards in the
                                // row.
                                marginEnd = dip(10)
                            }

                            // Uses FrameLayout.LayoutParams because CardView is a FrameLayout, and
                            // FIT_XY stretches the image over whatever size the card ends up with.
                            imageView {

                                id = R.id.fanArt1
                                scaleType = ImageView.ScaleType.FIT_XY

                                layoutParams = FrameLayout.LayoutParams(
                                    wrapContent, wrapContent)

                            }

                        }

                        cardView {

                            layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                                weight = 1.0f
                            }

                            imageView {

                                id = R.id.fanArt2
                                scaleType = ImageView.ScaleType.FIT_XY

                                layoutParams = FrameLayout.LayoutParams(
                                    wrapContent, wrapContent)

                            }

                        }

                    }

                    // Second gallery row, laid out like the first but with a 10dp top margin and a
                    // 20dp bottom margin that leaves space at the end of the scroll.
                    linearLayout {

                        orientation = LinearLayout.HORIZONTAL

                        layoutParams = LinearLayout.LayoutParams(
                            matchParent, dip(120)).apply {
                            marginStart = dip(10)
                            marginEnd = dip(10)
                            topMargin = dip(10)
                            bottomMargin = dip(20)
                        }

                        // Holds fanArt3, the first slot of the second row, with the same 10dp end
                        // gap as the card above it.
                        cardView {

                            layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                                weight = 1.0f
                                marginEnd = dip(10)
                            }

                            imageView {

                                id = R.id.fanArt3
                                scaleType = ImageView.ScaleType.FIT_XY

                                layoutParams = FrameLayout.LayoutParams(
                                    wrapContent, wrapContent)

                            }

                        }

                        cardView {

                            layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                                weight = 1.0f
                            }

                            // Last fan-art slot; its id fanArt4 is the one initializeView binds to
                            // teamFanart4.
                            imageView {

                                id = R.id.fanArt4
                                scaleType = ImageView.ScaleType.FIT_XY

                                layoutParams = FrameLayout.LayoutParams(
                                    wrapContent, wrapContent)

                            }

                        }

                    }

                }

            }

        }

    }

}
