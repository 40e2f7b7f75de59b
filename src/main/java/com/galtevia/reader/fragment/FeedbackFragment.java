/*
 * Collects a feedback message and optional contact details and hands them to a background sender.
 * On submit, both fields are copied into adviceText and contactText. A non-empty message clears
 * the button text, shows the progress bar and runs a FeedbackSendRunnable with this fragment on
 * the shared executor, while an empty one only shows a toast. The handler is built with this
 * fragment as well, and showSuccess shows the success toast. On start the keyboard is shown for
 * the contact field, and on stop it is hidden.
 */
package com.galtevia.reader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.reader.R;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.config.AppConfig;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
	/**
	 * Copied from the message field on each submit; the send task receives this fragment, not the
	 * text itself.
	 */
	String adviceText;
	String contactText;
	String TAG = "FeedbackActivity";

	/**
	 * 界面元素
	 */
	EditText adviceEdit;
	private EditText contactEdit;
	private LinearLayout menuLayout;
	private View searchView;
	private View cancellationView;
	private ImageView leftMenuIcon;
	private TextView titleText;
	Button commitButton;
	ProgressBar progressBar;

	/**
	 * Reads the activity and a string resource, so it must run while the fragment is attached, on
	 * a thread with a Looper such as the UI thread.
	 */
	public void showSuccess() {
		Toast.makeText(getActivity(),
				getString(R.string.feedback_successful),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			adviceText = adviceEdit.getText().toString();
			contactText = contactEdit.getText().toString();
			// getText().toString() does not return null, so only the empty check decides here, and
			// a message of only spaces still passes. The contact field may be empty.
			if (adviceText != null && !adviceText.equals("")) {
				commitButton.setText("");
				progressBar.setVisibility(View.VISIBLE);
				// Sending runs off the UI thread, on the shared executor.
				AppConfig.GlobalRuntime.executor
						.execute(new FeedbackSendRunnable(this));

			} else
				Toast.makeText(this.getActivity(), getString(R.string.is_null),
						Toast.LENGTH_LONG).show();
			break;
		case R.id.head_layout_showLeft:
			((MainActivity) getActivity()).toggleMenu();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_feedback, null);
		progressBar = (ProgressBar) v.findViewById(R.id.mfeedbackProgressBar);
		adviceEdit = (EditText) v.findViewById(R.id.write_advice);
		commitButton = (Button) v.findViewById(R.id.btn_commit);
		menuLayout = (LinearLayout) v.findViewById(R.id.head_layout_showLeft);
		titleText = (TextView) v.findViewById(R.id.head_text);
		leftMenuIcon = (ImageView) v.findViewById(R.id.left_menu);
		leftMenuIcon.setImageResource(R.drawable.lefe_menu_normal);
		searchView = v.findViewById(R.id.search);
		searchView.setVisibility(View.GONE);
		cancellationView = v.findViewById(R.id.cancellation);
		cancellationView.setVisibility(View.GONE);
		titleText.setText(R.string.feedback);
		contactEdit = (EditText) v.findViewById(R.id.contact_content);
		// A null listener still makes the layout clickable, so it absorbs touches meant for views
		// behind it.
		v.findViewById(R.id.layout).setOnClickListener(null);
		commitButton.setOnClickListener(this);
		menuLayout.setOnClickListener(this);

		return v;
	}

	public void onStart() {
		super.onStart();
		final EditText edit = contactEdit;
		// The keyboard is requested only when the contact field actually took focus. SHOW_IMPLICIT
		// marks the request as not made explicitly by the user.
		if(edit.requestFocus()){
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void onStop() {
		super.onStop();
		 // Hides the keyboard using the window token of whichever view in the activity currently
		 // has focus.
		 InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
         Context.INPUT_METHOD_SERVICE);
    	 imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                	InputMethodManager.HIDE_NOT_ALWAYS);
	}
	Handler handler = new FeedbackHandler(this);
}
