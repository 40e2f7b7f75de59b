/*
 * Single-field editor for a phone number or a nickname: onCreate takes title and content from the
 * intent extras, shows the content fully selected, and switches the keyboard to phone input when
 * the title equals the phone_edit string. Saving validates by that same title and returns the
 * value with setResult(RESULT_OK) under the extra "phone" or "nickname", while cancel and the
 * header area finish without a result. The title string therefore both labels the screen and picks
 * the validation rule.
 */
package com.galtevia.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.reader.R;
import com.galtevia.reader.fragment.UserCenterFragment;
import com.galtevia.reader.util.AppManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditActivity extends Activity implements View.OnClickListener
{
	private Button cancelButton;
	private String content;
	private EditText editText;
	private ImageView leftMenuImage;
	private LinearLayout headLayout;
	private Button saveButton;
	private TextView titleView;
	private View cancellationView;
	private String title;
	private LinearLayout searchLayout;
	private AppManager registry;

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.save_edit:
			// Empty text gets the is_null toast and the screen stays open.
			String str = this.editText.getText().toString();
			if ((str != null) && (!str.equals("")))
			{
				// A title matching neither phone_edit nor nickname_edit falls through both
				// branches, so Save then does nothing.
				if (this.title.equals(getResources().getString(R.string.phone_edit)))
				{
					// Accepts 11 digits as 3-3-5 or 3-4-4 groups, with the first group optionally
					// in parentheses and each break optionally a dash or a space: "(012)345-67890"
					// matches the first pattern, "138 1234 5678" the second, and "13812345678"
					// both.
					Pattern phone335 = Pattern
							.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
					Pattern phone344 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
					Matcher matcher1 = phone335.matcher(str);
					Matcher matcher2 = phone344.matcher(str);
					if (!matcher1.matches() && !matcher2.matches())
						Toast.makeText(this,
								getResources().getString(R.string.true_numble),
								Toast.LENGTH_LONG).show();
					else
					{
						// Only the extras reach the caller through setResult; the component set on
						// this Intent does not start anything.
						Intent intent = new Intent(this,
								UserCenterFragment.class);
						intent.putExtra("phone", str);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				else if (this.title.equals(getResources().getString(
						R.string.nickname_edit)))
				{
					// The limit is counted with String.length, so 15 characters pass and 16 show
					// the nickname_tip toast.
					if (str.length() <= 15)
					{
						Intent intent = new Intent(this,
								UserCenterFragment.class);
						intent.putExtra("nickname", str);
						setResult(RESULT_OK, intent);
						finish();
					}
					else
						Toast.makeText(this,getResources().getString(R.string.nickname_tip),Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this,getResources().getString(R.string.is_null),Toast.LENGTH_LONG).show();
			}
		   break;
		// Cancel and the header back area finish without setResult, so the caller sees the default
		// RESULT_CANCELED.
		case R.id.cancel_edit:
			finish();
			break;
		case R.id.head_layout_showLeft:
			finish();
			break;
		default:
			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		// If the extras are missing, title stays null and the equals call below throws
		// NullPointerException, so the launching intent must carry title.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			this.title = bundle.getString("title");
			this.content = bundle.getString("content");
		}
		this.cancellationView =  findViewById(R.id.cancellation);

		this.cancellationView.setVisibility(View.GONE);

		this.headLayout = ((LinearLayout) findViewById(R.id.head_layout_showLeft));

		this.titleView = ((TextView) findViewById(R.id.head_text));

		this.leftMenuImage = ((ImageView) findViewById(R.id.left_menu));
		this.leftMenuImage.setImageResource(R.drawable.return_back);

		this.searchLayout = ((LinearLayout) findViewById(R.id.search));
		this.searchLayout.setVisibility(View.GONE);

		this.titleView.setText(this.title);
		this.saveButton = ((Button) findViewById(R.id.save_edit));
		this.cancelButton = ((Button) findViewById(R.id.cancel_edit));
		this.editText = ((EditText) findViewById(R.id.edittext_edit));

		if (this.title.equals(getResources().getString(R.string.phone_edit)))
			this.editText.setInputType(InputType.TYPE_CLASS_PHONE);
		this.editText.setText(this.content);
		Editable editable = this.editText.getText();
		// Selecting the whole text lets the first keystroke replace the old value.
		Selection.setSelection(editable, 0, editable.length());

		// ADJUST_RESIZE resizes the window to the space above the soft keyboard instead of letting
		// the keyboard cover the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.headLayout.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);

		this.registry = AppManager.getInstance();
		AppManager.addActivity(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		AppManager.removeActivity(this);
	}
}
