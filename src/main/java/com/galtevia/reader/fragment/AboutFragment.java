/*
 * Shows the About screen, with a header bar and a button that checks for a newer app version. When
 * the view is inflated, the header's search and cancel parts are hidden, the menu icon is wired to
 * the main activity's side menu, and an UpdateChecker is built with a listener that holds this
 * fragment. A tap on the check button, while canCheck is true, clears canCheck, replaces the
 * button text with a progress bar and runs the check on the shared executor. The handler and the
 * download listener are both built with this fragment.
 */
package com.galtevia.reader.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.update.UpdateChecker;

public class AboutFragment extends Fragment implements
		View.OnClickListener {
	private LinearLayout menuLayout;
	private LinearLayout searchLayout;
	private View cancellationView;
	private ImageView leftMenuIcon;
	private View searchView;
	public Button checkVersionButton;
	ProgressBar progressBar;
	private TextView titleText;

	/**
	 * Gate against overlapping checks: a check starts only while this is true, and the flag is
	 * cleared at once, so further taps do nothing until it is set back to true.
	 */
	public boolean canCheck = true;
	UpdateChecker updateChecker;

	/**
	 * 处理是否更新的Handler
	 */
	Handler handler = new AboutFragmentHandler(this);



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout_showLeft:
			((MainActivity) getActivity()).toggleMenu();
			break;
		case R.id.check_new_version:
			if (canCheck) {
				canCheck = false;
				progressBar.setVisibility(View.VISIBLE);
				// The text is blanked so that only the progress bar shows on the button while the
				// check runs.
				checkVersionButton.setText("");

				// The version info is read from the checker here, on the UI thread, and handed to
				// the runnable, which then runs on the shared executor so the UI is not blocked.
				CheckUpdateRunnable checkUpdateRunnable = new CheckUpdateRunnable(
						this, updateChecker.getVersionInfo());
				AppConfig.GlobalRuntime.executor
						.execute(checkUpdateRunnable);
			}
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
		View view = inflater.inflate(R.layout.fragment_about, null);
		titleText = (TextView) view.findViewById(R.id.head_text);
		menuLayout = (LinearLayout) view
				.findViewById(R.id.head_layout_showLeft);
		searchLayout = (LinearLayout) view.findViewById(R.id.search);
		searchLayout.setVisibility(View.GONE);
		leftMenuIcon = (ImageView) view.findViewById(R.id.left_menu);
		leftMenuIcon.setImageResource(R.drawable.lefe_menu_normal);
		searchView = view.findViewById(R.id.search);
		searchView.setVisibility(View.GONE);
		cancellationView = view.findViewById(R.id.cancellation);
		cancellationView.setVisibility(View.GONE);

		menuLayout.setOnClickListener(this);
		titleText.setText(R.string.about);
		// Setting a null listener still marks the layout clickable, so it absorbs touches that
		// would otherwise fall through to views beneath this fragment.
		view.findViewById(R.id.layout).setOnClickListener(null);

		checkVersionButton = (Button) view
				.findViewById(R.id.check_new_version);
		checkVersionButton.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
		AboutDownloadListener listener = new AboutDownloadListener(
				this);
		// A new checker is built each time the view is created, so it uses the current activity
		// and listener; onClick relies on it being set before the button can be tapped.
		updateChecker = new UpdateChecker(getActivity(), listener);
		return view;
	}

}
