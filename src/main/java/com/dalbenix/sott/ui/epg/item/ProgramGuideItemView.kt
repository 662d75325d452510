/*
 * Binds one program or gap entry of a program guide to a cell that shows a title, an HH:mm time
 * range, a catch-up icon and a progress bar. setValues does the main work: it stores the schedule,
 * sizes the cell, picks background and clickability, fills the text, scales the progress bar and
 * measures the title's natural width. The stored schedule and measured text width are then read by
 * updateProgress and updateVisibleArea, so setValues must run before either of them. clearValues
 * drops the schedule, after which updateProgress does nothing.
 */
package com.dalbenix.sott.ui.epg.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.ui.epg.entity.ProgramGuideSchedule
import com.dalbenix.sott.ui.epg.util.ProgramGuideUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class ProgramGuideItemView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val mtitleDate: TextView

    private val progressView: ProgressBar

    private val mtitleCatchUpIv: ImageView

    var schedule: ProgramGuideSchedule<T>? = null

    /**
     * Pixel padding read once in init; layoutVisibleArea adds it to each side of the measured text
     * width.
     */
    private val staticItemPadding: Int

    private var maxWidthForRipple: Int = 0

    /**
     * Natural content width of the title, set by setValues and zero until then.
     */
    private var itemTextWidth: Int = 0

    /**
     * When true, requestLayout only marks this view with forceLayout and does not pass the request
     * up to the parent.
     */
    private var preventParentRelayout: Boolean = false

    init {
        inflate(context, R.layout.programguide_item_program, this)
        // The !! lookups throw during construction if the inflated layout lacks any of these ids.
        titleView = findViewById<TextView>(R.id.title)!!
        mtitleDate = findViewById<TextView>(R.id.title_date)!!
        progressView = findViewById<ProgressBar>(R.id.progress)!!
        mtitleCatchUpIv = findViewById<ImageView>(R.id.title_catch_up_iv)!!
        staticItemPadding =
            resources.getDimensionPixelOffset(R.dimen.programguide_item_padding)
    }

    fun setValues(
        scheduleItem: ProgramGuideSchedule<T>,
        fromUtcMillis: Long,
        toUtcMillis: Long,
        gapTitle: String,
        displayProgress: Boolean
    ) {
        this.schedule = scheduleItem

        // Width is the schedule width minus spacing on both sides, clamped to at least 1 px (width
        // 10, spacing 6 gives -2, so 1). It is only changed when layout params already exist.
        var layoutParams = getLayoutParams()
        if (layoutParams != null) {
            val spacing = resources.getDimensionPixelSize(R.dimen.programguide_item_spacing)
            layoutParams.width = scheduleItem.width - spacing * 2
            if (layoutParams.width < 1) {
                layoutParams.width = 1
            }
            setLayoutParams(layoutParams)
        }

        val displayTitle = schedule?.displayTitle

        // Builds "start - end" from the display times; the !! throws if either display time is
        // null.
        val titleDate =
            convertTimeStampToDate(schedule?.displayStartAtMillis!!) + " - " + convertTimeStampToDate(
                schedule?.displayEndAtMillis!!
            )

        // Gaps show gapTitle and are never clickable, while programs show displayTitle and take
        // clickability from the item. An empty result in either case falls back to the no-program
        // string.
        var viewTag: String? = gapTitle
        if (scheduleItem.isGap) {
            setBackgroundResource(R.drawable.programguide_gap_item_background)
            setClickable(false)
        } else {
            setBackgroundResource(R.drawable.programguide_item_program_background)
            setClickable(scheduleItem.isClickable)
            viewTag = displayTitle
        }

        if (viewTag.isNullOrEmpty()) {
            viewTag = resources.getString(R.string.programguide_title_no_program)
        }

        // True once the current time is past the program's end.
        val isCatchUpProgram = isCatchUpProgram(schedule?.endsAtMillis!!)

        updateText(viewTag, titleDate, isCatchUpProgram)

        // The bar's max is the program's full pixel width, so updateProgress can set progress in
        // the same pixel units.
        initProgress(
            ProgramGuideUtil.convertMillisToPixel(
                scheduleItem.startsAtMillis,
                scheduleItem.endsAtMillis
            )
        )
        if (displayProgress) {
            updateProgress(System.currentTimeMillis())
        } else {
            progressView.setVisibility(View.GONE)
        }

        // UNSPECIFIED specs measure the title at its natural width, regardless of how wide the
        // cell is.
        titleView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        itemTextWidth =
            titleView.getMeasuredWidth() - titleView.getPaddingLeft() - titleView.getPaddingRight()
        maxWidthForRipple =
            ProgramGuideUtil.convertMillisToPixel(fromUtcMillis, toUtcMillis)
    }

    private fun updateText(title: String?, titleDate: String?, isCatchUpProgram: Boolean) {

        titleView.setText(title)
        // Any title equal to the no-program string hides the date and icon. INVISIBLE keeps their
        // space, while a non-catch-up program uses GONE for the icon, which frees its space.
        if (title.equals(resources.getString(R.string.programguide_title_no_program))) {
            mtitleDate.visibility = View.INVISIBLE
            mtitleCatchUpIv.visibility = View.INVISIBLE
        } else {
            mtitleDate.visibility = View.VISIBLE
            mtitleDate.text = titleDate
            if (isCatchUpProgram) {
                mtitleCatchUpIv.visibility = View.VISIBLE
            } else {
                mtitleCatchUpIv.visibility = View.GONE
            }
        }
    }

    private fun initProgress(width: Int) {
        progressView.max = width
    }

    /**
     * Sets the progress of the current program from its start up to [now].
     */
    fun updateProgress(now: Long) {
        // With no schedule this does nothing. For the current program, progress is the pixel
        // distance from its start to now.
        schedule?.let {
            val end = it.endsAtMillis
            if (!it.isCurrentProgram) {
                progressView.visibility = View.GONE
            } else {
                progressView.visibility = View.VISIBLE
                progressView.progress =
                    ProgramGuideUtil.convertMillisToPixel(it.startsAtMillis, now)
            }
        }
    }

    fun updateVisibleArea() {
        // The cast requires the view to be attached to a View parent.
        val parent = parent as View

        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            // In LTR, leftOffset is how far the parent's content start lies past this item's left
            // edge, and rightOffset is how far the item extends past the parent's right. Either is
            // positive only when that side is cut off.
            val leftOffset = parent.left + parent.paddingStart - left
            val rightOffset = right - parent.right
            layoutVisibleArea(leftOffset, rightOffset)
        } else {
            val leftOffset = parent.left - left
            val rightOffset = parent.paddingStart + right - parent.right
            layoutVisibleArea(leftOffset, rightOffset)
        }
    }

    private fun layoutVisibleArea(leftOffset: Int, rightOffset: Int) {
        val scheduleWidth = schedule?.width ?: 0

        var leftPadding = max(0, leftOffset)
        var rightPadding = max(0, rightOffset)

        // Text plus padding, capped at the schedule width.
        val visibleTextWidth = min(scheduleWidth, itemTextWidth + staticItemPadding * 2)

        // The padding is reduced so the text still fits. With scheduleWidth 300, visibleTextWidth
        // 132 and leftPadding 250, only 50 px would remain, so leftPadding becomes 168.
        if (leftPadding > 0 && scheduleWidth - leftPadding < visibleTextWidth) {
            leftPadding = max(0, scheduleWidth - visibleTextWidth)
        }
        if (rightPadding > 0 && scheduleWidth - rightPadding < visibleTextWidth) {
            rightPadding = max(0, scheduleWidth - visibleTextWidth)
        }

        if (getParent().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            if (leftPadding + staticItemPadding != paddingStart || rightPadding + staticItemPadding != paddingEnd) {
                preventParentRelayout = false
            }
        } else if (leftPadding + staticItemPadding == paddingEnd) {
            paddingStart
        }

    }

    override fun requestLayout() {
        if (preventParentRelayout) {
            forceLayout()
        } else {
            super.requestLayout()
        }
    }

    /**
     * After this, updateProgress is a no-op until setValues runs again.
     */
    fun clearValues() {
        setTag(null)
        schedule = null
    }


    /**
     * Formats as HH:mm in the default locale and time zone; a null timestamp yields an empty
     * string.
     */
    private fun convertTimeStampToDate(timeStamp: Long?): String {
        var time = ""
        try {
            val simpleDateFormat = SimpleDateFormat(
                "HH:mm",
                Locale.getDefault()
            )
            if (timeStamp != null) {
                time = simpleDateFormat.format(Date(timeStamp))
            }
        } catch (e: Exception) {
            time = e.toString()
        }
        return time
    }

    /**
     * Compares the current wall-clock time with the program's end instant.
     */
    private fun isCatchUpProgram(endsAtMillis: Long): Boolean {
        val now: Calendar = Calendar.getInstance()
        val currentDate: Date = now.time

        val epochProgramEndDate: Calendar = Calendar.getInstance()
        epochProgramEndDate.setTimeInMillis(endsAtMillis)

        return currentDate.after(epochProgramEndDate.time)
    }
}
