/*
 * Shows one player's biography on a scrolling page. `newInstance` copies the first `Player` in a
 * list into the fragment's argument `Bundle`, using the private string keys. `onCreateView` builds
 * the whole view tree in code with the nested Anko component rather than inflating XML, then finds
 * the widgets by id. It fills the text views from those arguments and has Picasso load four image
 * addresses into the gallery image views. The resource ids assigned in `BiographyPlayerUI` are the
 * only link between the built layout and `initializeView`, so both places must change together.
 * The order inside `onCreateView` (build, look up, then fill) is required because the view fields
 * are `lateinit`.
 */
package com.elrarex.footballdb.fragment.pagerFragment.playerDetails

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
import com.elrarex.footballdb.model.Player
import com.squareup.picasso.Picasso

import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.*
import org.jetbrains.anko.support.v4.*

class BiographyPlayerFragment : Fragment() {
    // Every view field is `lateinit` and is assigned only in `initializeView`, so reading one
    // before `onCreateView` has called it throws `UninitializedPropertyAccessException`. The
    // fields hold views of the current view tree, and each call of `onCreateView` reassigns all of
    // them.
    private lateinit var playerdescription: TextView
    private lateinit var playerName: TextView
    private lateinit var playerBirthPlace: TextView
    private lateinit var playerBorn: TextView
    private lateinit var playerPosition: TextView
    private lateinit var playerValue: TextView
    private lateinit var playerTeam: TextView
    private lateinit var playerFanart1: ImageView
    private lateinit var playerFanart2: ImageView
    private lateinit var playerFanart3: ImageView
    private lateinit var playerFanart4: ImageView

    // The `inflater` and `container` parameters go unused because the layout comes from
    // `BiographyPlayerUI`. The returned root is not added to `container` here; the fragment
    // framework attaches it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new UI builder is made on each call, so each call of `onCreateView` produces a fresh,
        // independent view tree.
        val ui = BiographyPlayerUI()
        val view = ui.createView(AnkoContext.create(activity, this))

        // This must run after the tree exists and before any text or image is set, because the
        // assignments below read the `lateinit` fields it fills.
        initializeView(view)

        // `arguments?.getString` yields null when the fragment has no arguments or the key is
        // missing, and a `TextView` given null text shows nothing. So a fragment built without
        // `newInstance` shows empty values instead of failing.
        playerdescription.text = arguments?.getString(ARG_PLAYER_DESCRIPTION)
        playerName.text = arguments?.getString(ARG_PLAYER_NAME)
        playerBirthPlace.text = arguments?.getString(ARG_PLAYER_BIRTHPLACE)
        playerBorn.text = arguments?.getString(ARG_PLAYER_BORN)
        playerPosition.text = arguments?.getString(ARG_PLAYER_POSITION)
        playerValue.text = arguments?.getString(ARG_PLAYER_VALUE)
        playerTeam.text = arguments?.getString(ARG_PLAYER_TEAM)

        // Each Picasso request is asynchronous and targets its own image view, so the four images
        // may arrive in any order after this method returns. The key-to-view pairing (FANART1 to
        // the first view, and so on) decides where each picture appears in the two-by-two gallery.
        Picasso.get().load(arguments?.getString(ARG_PLAYER_FANART1)).into(playerFanart1)
        Picasso.get().load(arguments?.getString(ARG_PLAYER_FANART2)).into(playerFanart2)
        Picasso.get().load(arguments?.getString(ARG_PLAYER_FANART3)).into(playerFanart3)
        Picasso.get().load(arguments?.getString(ARG_PLAYER_FANART4)).into(playerFanart4)

        // The returned view is the `NestedScrollView` root built by `BiographyPlayerUI`.
        return view
    }

    // Each id looked up here must be one that `BiographyPlayerUI` assigns, and the target field's
    // type picks the generic type of `findViewById`. An id missing from the built tree makes the
    // lookup return null, so the failure shows up at this assignment rather than at first use.
    private fun initializeView(view: View){
        playerdescription = view.findViewById(R.id.playerDescription)
        playerName = view.findViewById(R.id.playerNameText)
        playerBirthPlace = view.findViewById(R.id.playerBirthplace)
        // The born value lives in the view whose id is `playerBornplace`, the third column of the
        // first row; the birth place uses `playerBirthplace`.
        playerBorn = view.findViewById(R.id.playerBornplace)
        playerPosition= view.findViewById(R.id.playerPosition)
        playerValue = view.findViewById(R.id.playerValue)
        playerTeam = view.findViewById(R.id.playerTeam)
        playerFanart1 = view.findViewById(R.id.playerFanArt1)
        playerFanart2 = view.findViewById(R.id.playerFanArt2)
        playerFanart3 = view.findViewById(R.id.playerFanArt3)
        playerFanart4 = view.findViewById(R.id.playerFanArt4)
    }

    // The keys are private, so only `newInstance` writes these arguments and only `onCreateView`
    // reads them; a key changed in one place must stay identical in the other.
    companion object {
        private const val ARG_PLAYER_NAME = "player_name"
        private const val ARG_PLAYER_POSITION = "player_position"
        private const val ARG_PLAYER_VALUE = "player_value"
        private const val ARG_PLAYER_TEAM = "player_team"
        private const val ARG_PLAYER_BIRTHPLACE = "player_birthplace"
        private const val ARG_PLAYER_BORN = "player_born"
        private const val ARG_PLAYER_DESCRIPTION = "player_description"
        private const val ARG_PLAYER_FANART1 = "player_fanart1"
        private const val ARG_PLAYER_FANART2 = "player_fanart2"
        private const val ARG_PLAYER_FANART3 = "player_fanart3"
        private const val ARG_PLAYER_FANART4 = "player_fanart4"

        /**
         * Only `data[0]` is read. An empty list throws `IndexOutOfBoundsException` at the first
         * `putString`, and any later entries are ignored; a list of three players shows only the
         * first. Nullable player fields are stored as null and later shown as empty text. Passing
         * values through the argument `Bundle` keeps them when the framework recreates the
         * fragment through its no-argument constructor.
         */
        fun newInstance (data: List<Player>): BiographyPlayerFragment{
            val args = Bundle()
            args.putString(ARG_PLAYER_DESCRIPTION, data[0].playerDescription)
            args.putString(ARG_PLAYER_NAME, data[0].playerName)
            args.putString(ARG_PLAYER_BIRTHPLACE, data[0].playerBirthplace)
            args.putString(ARG_PLAYER_BORN, data[0].playerBorn)
            args.putString(ARG_PLAYER_POSITION, data[0].playerPosition)
            args.putString(ARG_PLAYER_VALUE, data[0].playerValue)
            args.putString(ARG_PLAYER_TEAM, data[0].playerTeam)
            args.putString(ARG_PLAYER_FANART1, data[0].playerFanart1)
            args.putString(ARG_PLAYER_FANART2, data[0].playerFanart2)
            args.putString(ARG_PLAYER_FANART3, data[0].playerFanart3)
            args.putString(ARG_PLAYER_FANART4, data[0].playerFanart4)

            val fragment = BiographyPlayerFragment()
            // Arguments are set on the freshly created, not yet attached fragment, which is the
            // point at which the framework accepts them.
            fragment.arguments = args
            return fragment
        }
    }

    // The class is nested, not `inner`, so it holds no reference to the fragment; it only builds
    // views and sets the ids that `initializeView` later looks up.
    class BiographyPlayerUI: AnkoComponent<Any>{
        override fun createView(ui: AnkoContext<Any>): View = with(ui) {
            // A scroll view takes a single direct child, so every section sits inside the one
            // vertical layout below it.
            nestedScrollView {
                // The root is given explicit layout params filling its parent in both directions,
                // because no enclosing Anko builder supplies them.
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                verticalLayout {
                    // First row: three label-and-value columns for name, birth place and born,
                    // placed at the start, in the centre and at the end of the row.
                    relativeLayout {

                        verticalLayout {
                            textView {
                                text = context.getString(R.string.name)
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                // In a vertical `LinearLayout` this `gravity` acts as layout
                                // gravity for the label inside its column. Because the column
                                // wraps its content, it only moves the label when the value below
                                // is wider.
                                gravity = Gravity.START
                            }
                            textView {
                                id = R.id.playerNameText
                                // `maxEms` 10 together with multi-line text makes long values wrap
                                // instead of widening the column, which keeps the three columns of
                                // a row from growing into each other.
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                topMargin = dip(5)
                            }

                        }.lparams(wrapContent, wrapContent){
                            addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                        }

                        verticalLayout {
                            textView {
                                text = context.getString(R.string.birth_place)
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView{
                                id = R.id.playerBirthplace
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                topMargin = dip(5)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(wrapContent, wrapContent){
                            // `CENTER_IN_PARENT` centres on both axes, and `ALIGN_PARENT_TOP` pins
                            // the vertical position. Together they centre the middle column
                            // horizontally while keeping it level with the start and end columns
                            // at the top.
                            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                            addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                        }

                        verticalLayout {
                            textView {
                                text = context.getString(R.string.born)
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                gravity = Gravity.END
                            }
                            textView {
                                id = R.id.playerBornplace
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                topMargin = dip(5)
                            }
                        }.lparams(wrapContent, wrapContent){
                            addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                        }

                    }.lparams(matchParent, wrapContent){
                        // The start and end margins inset the row, so the start-aligned and
                        // end-aligned columns keep 10dp from the screen edges.
                        topMargin = dip(20)
                        marginStart = dip(10)
                        marginEnd = dip(10)
                    }

                    // Second row: the same three-column pattern as the first row, holding
                    // position, value and team.
                    relativeLayout {
                        verticalLayout {

                            textView {
                                text = context.getString(R.string.position)
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                gravity = Gravity.START
                            }
                            textView {
                                id = R.id.playerPosition
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                topMargin = dip(5)
                            }
                        }.lparams(wrapContent, wrapContent){
                            addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                        }

                        verticalLayout {
                            textView {
                                text = context.getString(R.string.value)
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                id = R.id.playerValue
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                topMargin = dip(5)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(wrapContent, wrapContent){
                            // The same centre-plus-top rule pair as in the first row keeps the
                            // value column centred horizontally and aligned to the top of the row.
                            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                            addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                        }

                        verticalLayout {
                            textView {
                                text = context.getString(R.string.team)
                                textSize = 20f
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                gravity = Gravity.END
                            }
                            textView {
                                id = R.id.playerTeam
                                maxEms = 10
                                singleLine = false
                                textColor = ContextCompat.getColor(context, R.color.textWhite)
                            }.lparams(wrapContent, wrapContent){
                                topMargin = dip(5)
                            }
                        }.lparams(wrapContent, wrapContent){
                            addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                        }
                    }.lparams(matchParent, wrapContent){
                        topMargin = dip(15)
                        marginStart = dip(10)
                        marginEnd = dip(10)
                    }

                    // Section heading for the description, followed by the full-width description
                    // text.
                    textView {
                        text = context.getString(R.string.description_text)
                        textSize = 20f
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                    }.lparams(wrapContent, wrapContent){
                        gravity = Gravity.START
                        marginStart = dip(10)
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }

                    textView {
                        id = R.id.playerDescription
                        textColor = ContextCompat.getColor(context, R.color.textWhite)

                        // With `TEXT_ALIGNMENT_GRAVITY`, the text follows this `END` gravity, and
                        // the full parent width means each line sits flush against the end edge of
                        // the screen inset.
                        gravity = Gravity.END
                        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    }.lparams(matchParent, wrapContent){
                        marginStart = dip(10)
                        marginEnd = dip(10)
                    }

                    textView {
                        text = context.getString(R.string.galleryText)
                        textSize = 20f
                        textColor = ContextCompat.getColor(context, R.color.textWhite)
                    }.lparams(wrapContent, wrapContent){
                        gravity = Gravity.START
                        topMargin = dip(15)
                        marginStart = dip(10)
                    }

                    // Gallery: two rows of two cards, each row 120dp high. Both cards have weight
                    // 1 but wrap-content width, so leftover row width is shared equally after each
                    // card's content is measured. The halves are equal only while the images
                    // inside measure the same width.
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        cardView {
                            imageView {
                                id = R.id.playerFanArt1
                                // `FIT_XY` stretches each loaded image to the view's bounds on
                                // both axes without keeping its aspect ratio.
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent){
                            weight = 1f
                            // Only the first card has an end margin, which makes the 10dp gap
                            // between the two cards of a row.
                            marginEnd = dip(10)
                        }
                        cardView {
                            imageView {
                                id = R.id.playerFanArt2
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent){
                            weight = 1f
                        }
                    }.lparams(matchParent, dip(120)){
                        topMargin = dip(15)
                        marginEnd = dip(10)
                        marginStart = dip(10)
                    }

                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        // The second gallery row repeats the first, holding the third and fourth
                        // fan-art images.
                        cardView {
                            imageView {
                                id = R.id.playerFanArt3
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent){
                            weight = 1f
                            marginEnd = dip(10)
                        }
                        cardView {
                            imageView {
                                id = R.id.playerFanArt4
                                scaleType = ImageView.ScaleType.FIT_XY
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent){
                            weight = 1f
                        }
                    }.lparams(matchParent, dip(120)){
                        topMargin = dip(10)
                        marginEnd = dip(10)
                        marginStart = dip(10)
                        // The bottom margin leaves space after the last gallery row at the end of
                        // the scrolled content.
                        bottomMargin = dip(20)
                    }
                }
            }
        }
    }
}
