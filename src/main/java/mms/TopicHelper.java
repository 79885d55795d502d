/*
 * Keeps the topics added to a post, each also inserted as #name# into the edit text.
 * showTopicPicker asks the presenter to load topics, which come back to onTopicsLoaded; that
 * method shows a dialog whose choice goes through addTopic. getTopicIds then reports only the
 * topics whose #name# still appears in the text, so deleting the tag drops the topic from the
 * post.
 */
package mms;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.torsazo.assistant.community.widget.PublishEditText;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a post being written: a topic picked is written into the text as #name# and sent
 * with the post.
 */
public class TopicHelper {

    private final Activity activity;
    private final PublishEditText editText;
    private final PublishContract.Presenter presenter;
    /**
     * Holds topics in the order they were added, unique by id; entries stay here even after their
     * tag is deleted from the text.
     */
    private final List<Topic> topics = new ArrayList<>();

    public TopicHelper(Activity activity, PublishEditText editText, PublishContract.Presenter presenter) {
        this.activity = activity;
        this.editText = editText;
        this.presenter = presenter;
    }

    /** Adds the topic once; {@code fromPicker}: the user picked it now. */
    public void addTopic(Topic topic, boolean fromPicker) {
        if (topic == null) {
            return;
        }
        // Duplicates are matched by id, not by name; a repeat is ignored and its tag is not
        // inserted again.
        for (Topic added : topics) {
            if (added.id == topic.id) {
                return;
            }
        }
        topics.add(topic);
        editText.insertTopic(topic.name);
    }

    public List<Long> getTopicIds() {
        List<Long> ids = new ArrayList<>();
        for (Topic topic : topics) {
            // Example: topics 7 "run" and 9 "swim" with the text "Went #run# today" give [7].
            if (editText.getText().toString().contains("#" + topic.name + "#")) {
                ids.add(topic.id);
            }
        }
        return ids;
    }

    public List<Topic> getTopics() {
        // Returns the live list, not a copy, so additions made through it skip the duplicate
        // check.
        return topics;
    }

    /** Asks the server for the topics; they come back to {@link #onTopicsLoaded}. */
    public void showTopicPicker(boolean fromText) {
        presenter.loadTopics();
    }

    /** Lets the user pick one of the topics. */
    public void onTopicsLoaded(ApiResult<Topic> result) {
        // Null, missing data and an empty list all end in the same toast, and no dialog is shown.
        if (result == null || result.data == null || result.data.isEmpty()) {
            Toast.makeText(activity, R.string.community_no_topic, Toast.LENGTH_SHORT).show();
            return;
        }
        final List<Topic> choices = result.data;
        CharSequence[] names = new CharSequence[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = "#" + choices.get(i).name + "#";
        }
        // choices is captured so the index which maps back to the topic shown at that position.
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> addTopic(choices.get(which), true))
                .show();
    }
}
