/*
 * Shows a date picker whose three levels (days of a month, months of a year, twelve years) are
 * drawn into the two tables of a flipper, alternating between them as the header switches level.
 * Anchors in State say which month and year are on screen; Selection carries a month or year
 * tapped in a coarser table until showTable folds it into those anchors. Picking an enabled day
 * stores it, closes any popup, tells the listener and redraws. In popup mode refresh swaps the
 * inline layout for a trigger text, and the tables move into a PopupWindow the first time it
 * opens.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Picks an issue date. It shows the days of a month, the months of a year or a range of years
 * ({@link CalendarViewType}); only the days that have an issue can be picked, and a pick goes to
 * {@link #listener}.
 */
public class CalendarView extends LinearLayout {

    /**
     * The year table holds this many years in rows of four; step in that level also moves by this
     * many years.
     */
    private static final int YEARS_PER_TABLE = 12;

    /**
     * Told about the picked day, and asked to load the dates it lacks when days are shown (true when a load started).
     */
    public interface OnDateSelectedListener {
        boolean isDateEnabled();

        void onDateSelected(Date date);
    }

    public enum CalendarViewType {
        DAY, MONTH, YEAR;

        /**
         * The coarser level a header click leads to.
         */
        public CalendarViewType getNextViewType() {
            // YEAR maps to itself, so a header click at the year level stays there but still flips
            // to the other table.
            return this == DAY ? MONTH : YEAR;
        }

        /**
         * The finer level a pick in this level leads back to.
         */
        public CalendarViewType getPreviousViewType() {
            return this == YEAR ? MONTH : DAY;
        }
    }

    /**
     * What is on screen: the month of the day table and the year of the month and year tables.
     */
    public static final class State {
        /**
         * Both anchors start at the current time and are moved to the selected day by setData when
         * one is given.
         */
        public Date dayAnchor = new Date();
        public Date yearAnchor = new Date();
        public CalendarViewType viewType = CalendarViewType.DAY;
    }

    /**
     * The month and year picked in the coarser tables.
     */
    public static final class Selection {
        /**
         * -1 means nothing picked; applySelection reads a picked value once and sets it back to
         * -1.
         */
        public int year = -1;
        public int month = -1;
    }

    /**
     * The flipper the tables are shown in.
     */
    public static final class Pager {
        public final ViewFlipper flipper;

        public Pager(ViewFlipper flipper) {
            this.flipper = flipper;
        }
    }

    public final State state = new State();

    public final Selection selection = new Selection();

    public OnDateSelectedListener listener;

    /**
     * In popup mode the calendar is a button that opens the tables in {@link #popup}.
     */
    public View triggerView;

    public View popupContentView;

    public PopupWindow popup;

    /**
     * Days that have an issue, keyed by the dayKey text, so two dates on the same calendar day
     * match whatever their time of day.
     */
    private final Set<String> availableDays = new HashSet<>();

    private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private Date selectedDate;

    private String title = "";

    private boolean popupMode;

    private final TextView header;

    private final Pager pager;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        ImageButton previous = new ImageButton(context);
        previous.setImageResource(android.R.drawable.ic_media_previous);
        previous.setBackground(null);
        previous.setOnClickListener(v -> step(-1));
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setOnClickListener(v -> changeViewType(state.viewType.getNextViewType(), 1));
        ImageButton next = new ImageButton(context);
        next.setImageResource(android.R.drawable.ic_media_next);
        next.setBackground(null);
        next.setOnClickListener(v -> step(1));
        headerRow.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        headerRow.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        headerRow.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ViewFlipper flipper = new ViewFlipper(context);
        flipper.addView(new TableLayout(context));
        flipper.addView(new TableLayout(context));
        pager = new Pager(flipper);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the day shown selected and the days that have an issue (as {@link Date} or
     * {@link IssueDateInfo}); with popupMode the calendar opens from {@link #triggerView}.
     */
    public void setData(Date selected, List<?> dates, String title, boolean popupMode) {
        // Only stores the data; nothing is redrawn until refresh or another call to showTable.
        this.selectedDate = selected;
        this.title = title != null ? title : "";
        this.popupMode = popupMode;
        availableDays.clear();
        if (dates != null) {
            for (Object item : dates) {
                // Items that are neither a Date nor an IssueDateInfo, and null dates, are skipped.
                Date date = item instanceof IssueDateInfo ? ((IssueDateInfo) item).date : item instanceof Date ? (Date) item : null;
                if (date != null) {
                    availableDays.add(dayKey.format(date));
                }
            }
        }
        // A null selection leaves the anchors where they were, so the shown month does not jump.
        if (selected != null) {
            state.dayAnchor = selected;
            state.yearAnchor = selected;
        }
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the current level again from the data.
     */
    public void refresh() {
        if (popupMode) {
            // On the first refresh in popup mode the header row and flipper are removed from this
            // view and a clickable trigger text takes their place.
            if (triggerView == null) {
                TextView trigger = new TextView(getContext());
                trigger.setGravity(Gravity.CENTER);
                trigger.setOnClickListener(v -> showPopup());
                triggerView = trigger;
                removeAllViews();
                addView(trigger, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ((TextView) triggerView).setText(selectedDate != null
                    ? SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(selectedDate) : title);
            // Tables are only redrawn while the popup is open; otherwise just the trigger text
            // changes.
            if (popup == null || !popup.isShowing()) {
                return;
            }
        }
        showTable((TableLayout) pager.flipper.getCurrentView(), state.viewType);
    }

    /**
     * Switches to another level; direction 1 shows it as the next page of the flipper.
     */
    public void changeViewType(CalendarViewType viewType, int direction) {
        // Moving to DAY shows the month of the year anchor; leaving DAY carries the shown month
        // into the year anchor, so the coarser table opens on the same year.
        if (viewType == CalendarViewType.DAY) {
            state.dayAnchor = state.yearAnchor;
        } else if (state.viewType == CalendarViewType.DAY) {
            state.yearAnchor = state.dayAnchor;
        }
        // The flipper holds exactly two tables, so either direction lands on the table not
        // currently shown, which is then filled for the new level.
        if (direction > 0) {
            pager.flipper.showNext();
        } else {
            pager.flipper.showPrevious();
        }
        showTable((TableLayout) pager.flipper.getCurrentView(), viewType);
    }

    /**
     * Fills the table with the cells of the level, around the anchors of {@link #state}.
     */
    public void showTable(TableLayout table, CalendarViewType viewType) {
        // Must run before state.viewType is replaced, because a picked month is only applied when
        // the target level is DAY.
        applySelection(viewType);
        state.viewType = viewType;
        table.removeAllViews();
        table.setStretchAllColumns(true);
        Calendar calendar = Calendar.getInstance();
        switch (viewType) {
            case DAY:
                calendar.setTime(state.dayAnchor);
                header.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendar.getTime()));
                fillDays(table, calendar);
                break;
            case MONTH:
                calendar.setTime(state.yearAnchor);
                header.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                fillMonths(table);
                break;
            default:
                calendar.setTime(state.yearAnchor);
                // Rounds the year down to a multiple of twelve; for example year 100 gives 100 - 4
                // = 96, and the header reads 96 - 107.
                int first = calendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR) % YEARS_PER_TABLE;
                header.setText(first + " - " + (first + YEARS_PER_TABLE - 1));
                fillYears(table, first);
                break;
        }
    }

    /**
     * Makes the view shown inside {@link #popup}: the tables, detached from this view.
     */
    public void createPopupContentView() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        ((ViewGroup) header.getParent()).removeView(header);
        content.addView(header);
        // After refresh in popup mode the flipper already has no parent, so it is only detached
        // when still attached elsewhere.
        if (pager.flipper.getParent() != null) {
            ((ViewGroup) pager.flipper.getParent()).removeView(pager.flipper);
        }
        content.addView(pager.flipper);
        popupContentView = content;
    }

    private void showPopup() {
        if (popupContentView == null) {
            createPopupContentView();
        }
        // A new focusable window is built on each open, around the same content view made once.
        popup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Draws the table before the popup is shown, since refresh skips drawing while no popup is
        // showing.
        showTable((TableLayout) pager.flipper.getCurrentView(), state.viewType);
        popup.showAsDropDown(triggerView);
    }

    private void applySelection(CalendarViewType viewType) {
        Calendar calendar = Calendar.getInstance();
        if (selection.year >= 0) {
            calendar.setTime(state.yearAnchor);
            // A picked year replaces only the year of the anchor; month and day stay as they were.
            calendar.set(Calendar.YEAR, selection.year);
            state.yearAnchor = calendar.getTime();
            selection.year = -1;
        }
        if (selection.month >= 0 && viewType == CalendarViewType.DAY) {
            calendar.setTime(state.yearAnchor);
            // Day 1 is set before the month because a lenient set of the month on a later day
            // would roll over, for example the 31st moved to a 30-day month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, selection.month);
            // The day anchor takes its year from the year anchor, so a year picked earlier carries
            // through to the day table.
            state.dayAnchor = calendar.getTime();
            selection.month = -1;
        }
    }

    private void step(int direction) {
        Calendar calendar = Calendar.getInstance();
        switch (state.viewType) {
            case DAY:
                calendar.setTime(state.dayAnchor);
                // Keeps the day anchor on the first of the month it moves to.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, direction);
                state.dayAnchor = calendar.getTime();
                break;
            case MONTH:
                calendar.setTime(state.yearAnchor);
                calendar.add(Calendar.YEAR, direction);
                state.yearAnchor = calendar.getTime();
                break;
            default:
                calendar.setTime(state.yearAnchor);
                // Moves a whole range, for example from the range starting at 96 to the one
                // starting at 108.
                calendar.add(Calendar.YEAR, direction * YEARS_PER_TABLE);
                state.yearAnchor = calendar.getTime();
                break;
        }
        showTable((TableLayout) pager.flipper.getCurrentView(), state.viewType);
    }

    private void fillDays(TableLayout table, Calendar month) {
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = day.getFirstDayOfWeek();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        TableRow names = new TableRow(getContext());
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed from 1, Sunday first; with Monday (2) as first day, i =
            // 0 gives (2 - 1 + 0) % 7 + 1 = 2 and i = 6 gives 7 % 7 + 1 = 1, Sunday, last.
            names.addView(cell(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1], false, false, null));
        }
        table.addView(names);

        // Blank cells before the 1st; if the 1st is a Wednesday (4) and weeks start on Monday (2),
        // shift is (4 - 2 + 7) % 7 = 2.
        int shift = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Tells the listener the days are shown, so it can load the dates it does not hold yet.
        if (listener != null) {
            listener.isDateEnabled();
        }
        String selectedKey = selectedDate != null ? dayKey.format(selectedDate) : null;
        TableRow row = new TableRow(getContext());
        for (int i = 0; i < shift; i++) {
            row.addView(cell("", false, false, null));
        }
        for (int d = 1; d <= daysInMonth; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            final Date date = day.getTime();
            String key = dayKey.format(date);
            boolean available = availableDays.contains(key);
            // Only days with an issue get a click listener; the selected day is drawn bold whether
            // or not it is enabled.
            row.addView(cell(String.valueOf(d), available, key.equals(selectedKey), available ? v -> pick(date) : null));
            // Rows are closed at seven cells; the partial last row is added after the loop.
            if (row.getChildCount() == 7) {
                table.addView(row);
                row = new TableRow(getContext());
            }
        }
        if (row.getChildCount() > 0) {
            table.addView(row);
        }
    }

    private void fillMonths(TableLayout table) {
        String[] months = new DateFormatSymbols().getShortMonths();
        TableRow row = null;
        for (int m = 0; m < 12; m++) {
            if (m % 4 == 0) {
                row = new TableRow(getContext());
                table.addView(row);
            }
            final int month = m;
            // Month and year cells are always enabled; a tap records the pick and redraws the same
            // table at the finer level without flipping.
            row.addView(cell(months[m], true, false, v -> {
                selection.month = month;
                showTable(table, CalendarViewType.MONTH.getPreviousViewType());
            }));
        }
    }

    private void fillYears(TableLayout table, int firstYear) {
        TableRow row = null;
        for (int i = 0; i < YEARS_PER_TABLE; i++) {
            if (i % 4 == 0) {
                row = new TableRow(getContext());
                table.addView(row);
            }
            final int year = firstYear + i;
            row.addView(cell(String.valueOf(year), true, false, v -> {
                selection.year = year;
                showTable(table, CalendarViewType.YEAR.getPreviousViewType());
            }));
        }
    }

    private void pick(Date date) {
        selectedDate = date;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (listener != null) {
            listener.onDateSelected(date);
        }
        // In popup mode this only updates the trigger text, as the popup was just dismissed;
        // inline it redraws the current table with the new selection.
        refresh();
    }

    private TextView cell(String text, boolean enabled, boolean selected, View.OnClickListener onClick) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setEnabled(enabled);
        // Disabled cells are dimmed to show the days without an issue.
        cell.setAlpha(enabled ? 1f : 0.4f);
        if (selected) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (onClick != null) {
            cell.setOnClickListener(onClick);
        }
        return cell;
    }
}
