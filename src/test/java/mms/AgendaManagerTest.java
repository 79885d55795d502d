/*
 * Tests AgendaManager's writes as seen through ItemSourceProvider's reads. Agendas are saved,
 * marked done and deleted, and an alarm is disabled by its uuid and then deleted by its numeric
 * row id. Every read blocks on the first emission of an observable.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgendaManagerTest {
    /**
     * Wraps a note in a SyncItem with the given uuid and syncOpt 2, the form from which an
     * AgendaBean is built.
     */
    private static AgendaBean agenda(String uuid, String note) {
        SyncItem<AgendaContent> item = new SyncItem<>();
        item.id = uuid;
        item.syncOpt = 2;
        item.content = new AgendaContent();
        item.content.note = note;
        return new AgendaBean(item);
    }

    @Test
    public void savedAgendasAreListedUntilDeletedAndKeepTheirDoneState() {
        AgendaManager.getInstance().save(agenda("a1", "buy milk"));
        AgendaManager.getInstance().save(agenda("a2", "call mum"));
        AgendaManager.getInstance().setDone("a1", true);
        AgendaManager.getInstance().delete("a2");

        // Reading back through ItemSourceProvider instead of AgendaManager checks what was
        // actually stored. One agenda should remain, still marked done.
        List<AgendaBean> agendas = ItemSourceProvider.getInstance().load("").toBlocking().first();

        assertEquals(1, agendas.size());
        assertEquals("buy milk", agendas.get(0).note);
        assertTrue(agendas.get(0).isDone());
    }

    @Test
    public void alarmIsFoundByUuidOrByTheRowIdTheCalendarUses() {
        SyncItem<AlarmContent> item = new SyncItem<>();
        item.id = "alarm-1";
        item.content = new AlarmContent();
        item.content.isActive = 1;
        AgendaManager.getInstance().save(new AlarmBean(item));
        // The saved alarm is read back to learn the row id it was given.
        AlarmBean saved = ItemSourceProvider.getInstance().alarms("").toBlocking().first().get(0);

        // The alarm is disabled by its uuid string.
        AgendaManager.getInstance().setAlarmEnabled("alarm-1", false);
        assertEquals(false, ItemSourceProvider.getInstance().alarms("").toBlocking().first()
                .get(0).isEnabled());

        // Deletion uses saved.id, the row id read back after saving, rather than the uuid. An
        // empty observeItems list afterwards shows that the alarm is gone.
        AgendaManager.getInstance().deleteAlarm(String.valueOf(saved.id));
        assertTrue(ItemSourceProvider.getInstance().observeItems("").toBlocking().first().isEmpty());
    }
}
