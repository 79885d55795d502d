/*
 * Lets the user write or edit one FAQ entry as two expandable groups, with questions at index 0
 * and answers at index 1, and send it to FaqService. onViewCreated first runs initData, which
 * fills groups either from a FaqBean argument (updateMode 1) or with one blank question and one
 * blank answer (updateMode 0). It then runs initListView, which binds the adapter, a footer
 * holding the save button, and the click and layout listeners. Tapping a row opens
 * FaqInputActivity for a result, and updateItem writes edited text back into groups. Saving strips
 * empty rows, sends a create or update request, and reports success to the host through
 * OnFragmentInteractionListener.
 */
package com.torsazo.assistant.ui.training.teach;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.proto.TrainingProto;
import com.torsazo.assistant.ui.training.base.BaseTrainingFragment;
import com.torsazo.assistant.ui.training.list.FaqBean;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import mms.AccountSession;
import mms.ActivityUtils;
import mms.ApiClient;
import mms.DisplayUtils;
import mms.FaqService;
import mms.LogBuilder;
import mms.Tracker;
import mms.TeachGroup;
import mms.TrainingSubscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A {@link BaseTrainingFragment} subclass. Activities that contain this fragment
 * must implement the {@link OnFragmentInteractionListener} interface to handle
 * interaction events. Use the {@link #newInstance} factory method to create
 * an instance of this fragment.
 */
public class TeachFragment extends BaseTrainingFragment {

	/**
	 * Assigned by TeachFragment_ViewBinding from R.id.listview_teach before onViewCreated uses it.
	 */
	@BindView(R.id.listview_teach)
	ExpandableListView mListView;

	/**
	 * Host activity, set in onAttach; saveFaq's success path calls it without a null check.
	 */
	private OnFragmentInteractionListener listener;
	private TeachAdapter adapter;
	/**
	 * After initData this holds exactly two groups, questions then answers, and other methods
	 * index 0 and 1 directly.
	 */
	private List<TeachGroup> groups;
	/**
	 * 1 when editing an FAQ passed in arguments, 0 when creating one; it picks the service call,
	 * the toast, the listener callback and the is_update extra.
	 */
	private int updateMode;
	private Button saveButton;
	/**
	 * Screen height in pixels minus the action bar and status bar, used as the target bottom when
	 * sizing the footer.
	 */
	private int availableHeight;
	/**
	 * Only set and sent when updateMode is 1.
	 */
	private int faqId;
	/**
	 * Holds pending save requests so onDestroyView can drop them before their callbacks touch a
	 * torn-down view.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();
	/**
	 * Non-null only while the saving dialog is showing; dismissProgress resets it.
	 */
	private ProgressDialog progressDialog;

	public static TeachFragment newInstance() {
		TeachFragment fragment = new TeachFragment();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Failing here keeps the later onFaqCreated and onFaqUpdated calls from running against a
		// null listener.
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onViewCreated(@NonNull View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initData must run first, because initListView builds the adapter from groups.
		initData();
		initListView();
	}

	/**
	 * init data to display in listView
	 */
	private void initData() {
		int actionBarHeight = getResources().getDimensionPixelSize(
				R.dimen.actionbar_size);
		int statusBarHeightResId = getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// If the platform dimension is not found, the value stays -1, so subtracting it adds one
		// pixel to availableHeight.
		int statusBarHeight = -1;
		if (statusBarHeightResId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(
					statusBarHeightResId);
		}
		WindowManager manager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Without a WindowManager the metrics keep their zero fields, availableHeight goes
		// negative, and setFooterHeight then always falls back to its minimum.
		if (manager != null) {
			manager.getDefaultDisplay().getMetrics(metrics);
		}
		// For example, 1920 px screen - 144 px action bar - 72 px status bar = 1704 px.
		availableHeight = metrics.heightPixels - actionBarHeight
				- statusBarHeight;

		Bundle args = getArguments();
		if (args != null) {
			// The groups take the bean's own question and answer lists, so later edits and
			// removals change those lists in place.
			FaqBean bean = args.getParcelable("update_faqbean");
			if (bean != null) {
				faqId = bean.faqId;
				groups = new ArrayList<>();
				// add question list data
				TeachGroup teachGroup = new TeachGroup();
				teachGroup.title = getString(R.string.ai_training_question_title);
				teachGroup.items = bean.questions;
				groups.add(teachGroup);
				// add answer list data
				teachGroup = new TeachGroup();
				teachGroup.title = getString(R.string.ai_training_answer_title);
				teachGroup.items = bean.answers;
				groups.add(teachGroup);
				updateMode = 1;
			} else {
				createEmptyFaq();
				updateMode = 0;
			}
		} else {
			createEmptyFaq();
			updateMode = 0;
		}
	}

	/**
	 * Each group gets one empty string, so one blank row shows for input and updateSaveButtonState
	 * finds an item at index 0 that is empty, which keeps save disabled.
	 */
	private void createEmptyFaq() {
		groups = new ArrayList<>();
		// add question list data
		TeachGroup teachGroup = new TeachGroup();
		teachGroup.title = getString(R.string.ai_training_question_title);
		teachGroup.items = new ArrayList<>();
		teachGroup.items.add("");
		groups.add(teachGroup);
		// add answer list data
		teachGroup = new TeachGroup();
		teachGroup.title = getString(R.string.ai_training_answer_title);
		teachGroup.items = new ArrayList<>();
		teachGroup.items.add("");
		groups.add(teachGroup);
	}

	/**
	 * init view to display content
	 */
	private void initListView() {
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The adapter shares the groups list, so every change to it must be followed by
		// notifyDataSetChanged.
		adapter = new TeachAdapter(groups);

		// disable default group indicators and the collapse on group click
		mListView.setGroupIndicator(null);
		mListView.setChildIndicator(null);
		// Consuming group clicks keeps the groups from collapsing.
		mListView.setOnGroupClickListener(TeachFragment::alwaysAcceptGroupClick);
		mListView.setAdapter(adapter);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View footer = inflater.inflate(R.layout.layout_ai_training_footer,
				mListView, false);
		saveButton = (Button) footer
				.findViewById(R.id.bt_save_teach);
		// The footer is inflated with the list as parent but not attached, and is then added as a
		// list footer so it scrolls below the groups.
		mListView.addFooterView(footer);
		// always expand all groups
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
		// children item click listener
		mListView.setOnChildClickListener(this::onGroupClick);

		// stretch footer view to fill empty area for saveButton's display
		adapter.setListener(() -> updateFooterHeight(footer));

		// The footer is resized again whenever the list's own bounds change.
		mListView.addOnLayoutChangeListener((v, left, top, right, bottom,
				oldLeft, oldTop, oldRight, oldBottom) ->
				onLayoutChanged(footer, v, left, top, right, bottom, oldLeft,
						oldTop, oldRight, oldBottom));

		saveButton.setOnClickListener(this::onSaveClick);
		// Sets the starting state: disabled in create mode, and in update mode enabled only when
		// the first question and first answer are both non-empty.
		updateSaveButtonState();
	}

	private boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		openInputActivity(groupPosition, childPosition);
		// Returning true marks the child click as handled.
		return true;
	}

	private void updateFooterHeight(View footer) {
		// The blank area is measured from the bottom of the last visible child up to
		// availableHeight.
		View lastChild = mListView.getChildAt(mListView.getChildCount() - 1);
		setFooterHeight(availableHeight - lastChild.getBottom(), footer);
		updateSaveButtonState();
	}

	/**
	 * consumes group clicks, so groups are never collapsed
	 *
	 * @return true
	 */
	private static boolean alwaysAcceptGroupClick(ExpandableListView parent,
			View v, int groupPosition, long id) {
		return true;
	}

	private void onLayoutChanged(View footer, View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Layout passes that keep the same bottom edge leave the footer alone.
		if (oldBottom == bottom) {
			return;
		}
		// This path measures from the second-to-last visible child, not the last.
		View lastChild = mListView.getChildAt(mListView.getChildCount() - 2);
		setFooterHeight(availableHeight - lastChild.getBottom(), footer);
	}

	private void onSaveClick(View v) {
		saveFaq();
		// track save action
		Tracker.getInstance().event("aitrainplan")
				.click()
				.button("save")
				.page("ai_text_train")
				.track();
	}

	/**
	 * try make listView's bottom empty area fill with footer view.
	 *
	 * @param blankHeight
	 * 		listVeiw's bottom empty height
	 */
	private void setFooterHeight(int blankHeight, View footer) {
		// The footer height is the larger of the blank height and 120 dp. If 120 dp is 360 px, a
		// blank of 500 px gives 500, and a blank of 200 px gives 360.
		ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
		int threshold = DisplayUtils.dpToPx(activity, 120f);
		if (blankHeight > threshold) {
			layoutParams.height = blankHeight;
		} else {
			layoutParams.height = threshold;
		}
		footer.setLayoutParams(layoutParams);
	}

	private void saveFaq() {
		TrainingProto.Request.Builder builder = TrainingProto.Request.newBuilder();
		TrainingProto.Faq.Builder faqBuilder = TrainingProto.Faq.newBuilder();
		// add question list
		List<String> questions = groups.get(0).items;
		// Empty rows are removed from the shared lists in place, and the adapter is refreshed
		// below so the screen matches what is sent.
		removeEmptyItems(questions);
		faqBuilder.addAllQuestion(questions);
		// add answer list
		List<String> answers = groups.get(1).items;
		removeEmptyItems(answers);
		faqBuilder.addAllAnswer(answers);
		adapter.notifyDataSetChanged();
		// add wwid
		TrainingProto.User.Builder userBuilder = TrainingProto.User.newBuilder();
		// The user message carries a wwid only when the session has a non-empty one.
		String wwid = AccountSession.getWwid();
		if (!TextUtils.isEmpty(wwid)) {
			userBuilder.setWwid(wwid);
		}
		faqBuilder.setUser(userBuilder);
		faqBuilder.setCreatedAt(System.currentTimeMillis());//添加当前时间

		// Only an update request carries the FAQ id.
		if (updateMode == 1) {
			// add id if faq is exist and need to modify
			faqBuilder.setId(faqId);
		}

		builder.setFaq(faqBuilder);
		FaqService service = FaqService.getInstance();
		// updateMode chooses between the two service calls: update by faqId, or create.
		Subscription subscription = (updateMode == 1 ? service.updateFaq(faqId,
				builder.build()) : service.createFaq(builder.build())).subscribeOn(
				ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread()).delay(1000L, TimeUnit.MILLISECONDS)
						.observeOn(ApiClient.getSchedulers().mainThread()).subscribe(new TrainingSubscriber(this.activity){
							// The response is delayed by 1 s; delay emits on another scheduler,
							// which is why a second observeOn brings onNext back to the main
							// thread.
							@Override public void onNext(Object o) {
								TeachFragment.this.dismissProgress();
								TrainingProto.Response response = (TrainingProto.Response) o;
								handleResponse(response);
							}

							// The dialog is shown only when ActivityUtils.canShowWindow allows it;
							// otherwise progressDialog stays null and dismissProgress does
							// nothing.
							@Override public void onStart() {
								super.onStart();
								if (ActivityUtils.canShowWindow(context)) {
									TeachFragment.this.progressDialog = ProgressDialog.show(this.context,
											"", TeachFragment.this.getString(R.string.ai_training_creating), false);
								}
							}
							// A response that is not ok is ignored after the dialog closes. On
							// update, the bean passed back holds the trimmed questions and answers
							// but no id.
							public void handleResponse(TrainingProto.Response response) {
								if (response.getOk()) {
									// on success, show a toast and notify the listener
									if (TeachFragment.this.updateMode == 0) {
										Toast.makeText(TeachFragment.this.activity, R.string.ai_training_create_success, Toast.LENGTH_SHORT).show();
										TeachFragment.this.listener.onFaqCreated();
									} else {
										Toast.makeText(TeachFragment.this.activity, R.string.ai_training_update_success, Toast.LENGTH_SHORT).show();
										FaqBean resultBean = new FaqBean();
										resultBean.questions = faqBuilder.getQuestionList();
										resultBean.answers = faqBuilder.getAnswerList();
										TeachFragment.this.listener.onFaqUpdated(resultBean);
									}
								}
							}

							// Errors only close the dialog and log the message; the user sees no
							// toast.
							@Override public void onError(Throwable e) {
								TeachFragment.this.dismissProgress();
								LogBuilder.tag("TeachFragment")
										.error(e.getMessage());
							}
						});
		/* clear request when destroy view, for prevent
		 * leaking when destroy view before response */
		subscriptions.add(subscription);
	}

	/**
	 * remove empty string in a list
	 */
	private void removeEmptyItems(List<String> source) {
		// Removing through the iterator avoids a ConcurrentModificationException, and
		// TextUtils.isEmpty removes both null and "" entries.
		ListIterator<String> iterator = source.listIterator();
		while (iterator.hasNext()) {
			String item = iterator.next();
			if (TextUtils.isEmpty(item)) {
				iterator.remove();
			}
		}
	}

	private void openInputActivity(int groupPos, int childPos) {
		// The content may be "" for a blank row, and the input screen receives it as is.
		String content = groups.get(groupPos).items.get(childPos);
		// start new activity to display input content
		Intent intent = new Intent(activity, FaqInputActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("groupPosition", groupPos);
		intent.putExtra("childPosition", childPos);
		//update flag
		intent.putExtra("is_update", updateMode == 1);
		// The input screen is started from the activity with request code 100, so the activity
		// receives its result.
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * Swaps the item at the given position for the new text; both positions must be valid indexes
	 * into groups, or the list throws.
	 */
	public void updateItem(String content, int groupPosition, int
			childPosition) {
		List<String> list = groups.get(groupPosition).items;
		list.remove(childPosition);
		list.add(childPosition, content);
		adapter.notifyDataSetChanged();
		updateSaveButtonState();
	}

	private void updateSaveButtonState() {
		// Only the first question and the first answer are checked. For example, questions ["",
		// "hi"] keep save disabled.
		List<String> questionItems = groups.get(0).items;
		List<String> answerItems = groups.get(1).items;
		if (TextUtils.isEmpty(questionItems.get(0))
				|| TextUtils.isEmpty(answerItems.get(0))) {
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_teach;
	}

	@Override
	public int getTitleRes() {
		return R.string.ai_training_titlebar_learning;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// clear unsubscribes pending requests but keeps the container usable if the view is
		// created again.
		if (subscriptions != null) {
			subscriptions.clear();
		}
		dismissProgress();
	}

	/**
	 * Setting the field to null makes repeated calls harmless.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * define interactions here
	 */
	interface OnFragmentInteractionListener {
		void onFaqUpdated(FaqBean bean);

		void onFaqCreated();
	}
}
