package mms;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import org.junit.Test;

public class GsonTest {
    static class Widget {
        @SerializedName("widget_name")
        String name;
    }

    @Test
    public void serializedNameNamesTheJsonFieldBothWays() {
        Widget widget = new Gson().fromJson("{\"widget_name\":\"clock\"}", Widget.class);

        assertEquals("clock", widget.name);
        assertEquals("{\"widget_name\":\"clock\"}", new Gson().toJson(widget));
    }
}
