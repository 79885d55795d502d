/*
 * Hosts TeachFragment, where a FAQ is created or edited, and passes the fragment's outcome back to
 * this activity's caller. A FAQ to update arrives as the update_faqbean extra and is handed to the
 * fragment as an argument. Results from the line editor on request code 100 are fed back into the
 * fragment by position. On completion it finishes with RESULT_OK, adding the edited bean when it
 * is an update, and closes with a slide-down animation.
 */
package com.torsazo.assistant.ui.training.teach;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.torsazo.assistant.ui.training.list.FaqBean;
import com.torsazo.baiding.R;

import mms.BaseTrainingActivity;

public class TeachActivity extends BaseTrainingActivity implements TeachFragment.OnFragmentInteractionListener {
    @BindView(R.id.fl_root_teach)
    FrameLayout mFrameLayoutRoot;

    private TeachFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teach;
    }

    @Override
    public String getPageName() {
        return "ai_text_train";
    }

    @Override
    public String getCategory() {
        return "aitrainplan";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fragment == null) {
            fragment = TeachFragment.newInstance();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, the argument is stored as null.
            FaqBean bean = intent.getParcelableExtra("update_faqbean");
            Bundle bundle = new Bundle();
            bundle.putParcelable("update_faqbean", bean);
            fragment.setArguments(bundle);
        }
        // replace removes any fragment that is already in the container before adding this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_root_teach, fragment)
                .commit();
    }

    @Override
    public void onFaqCreated() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFaqUpdated(FaqBean bean) {
        Intent intent = new Intent();
        intent.putExtra("update_faqbean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under code 100 carries content and positions in the form FaqInputActivity
        // returns them; an editor closed without a result delivers null data, and the fragment is
        // left as it was.
        if (requestCode == 100) {
            if (data != null) {
                String content = data.getStringExtra("content");
                int groupPosition = data.getIntExtra("groupPosition", 0);
                int childPosition = data.getIntExtra("childPosition", 0);
                fragment.updateItem(content, groupPosition, childPosition);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish so that it applies to this close.
        overridePendingTransition(R.anim.dialog_slide_none, R.anim.dialog_slide_down);
    }
}
