/*
 * Data for the agenda card: two item lists and a summary string.
 */
package mms;

import java.util.List;

/**
 * The stream card of tomorrow's schedule: the calendar's events and the app's agendas of tomorrow,
 * and the summary built from them ({@code content}).
 */
public class AgendaCard extends Card {
    /**
     * Tomorrow's events from the calendar.
     */
    public List<CalendarItems.EventItemData> calendarList;
    /**
     * Tomorrow's agendas from the app.
     */
    public List<CalendarItems.AgendaItemData> agendaList;
    public String content;
}
