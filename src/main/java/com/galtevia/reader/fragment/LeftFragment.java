package com.galtevia.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtevia.reader.R;
import com.galtevia.reader.util.FragmentSwitchListener;

/**
 * The left menu: one entry for each of the eight sections; a tap shows that section.
 */
public class LeftFragment extends ListFragment {
	private static final int[] SECTIONS = { R.string.home, R.string.magazine_chinese,
			R.string.trend_chinese, R.string.lifestyle_chinese, R.string.coolstuff_chinese,
			R.string.usercenter_chinese, R.string.about, R.string.feedback };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] titles = new String[SECTIONS.length];
		for (int i = 0; i < SECTIONS.length; i++) {
			titles[i] = getString(SECTIONS[i]);
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// Sections are numbered from 1, as MainActivity.switchFragment takes them.
		((FragmentSwitchListener) getActivity()).switchFragment(position + 1);
	}
}
