/*
 * Shows and edits the user's avatar, nickname, phone and birthday. Taps open an avatar source
 * dialog, EditActivity, or a DatePickerDialog. Results come back through onActivityResult keyed by
 * request code. Codes 0 and 1 deliver a source image, which is passed to the crop activity as code
 * 2; codes 3 and 4 carry phone and nickname edits. A cropped avatar is shown and written as a PNG
 * to the disk cache. The view fields set in onCreateView are read by the later callbacks.
 */
package com.galtevia.reader.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.reader.R;
import com.galtevia.reader.activity.EditActivity;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.util.ImageCache;
import com.galtevia.reader.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class UserCenterFragment extends Fragment implements OnClickListener 
{
	private View	menuButton, cancelButton, faceLayout,
							nicknameLayout, birthdayLayout, phoneLayout;
	private TextView		titleText, nicknameText, phoneText;
	TextView				birthdayText;
	private ImageView	faceImage;
	/**
	 * The item order gives the index AvatarPickerListener receives from the dialog.
	 */
	private String[]		photoOptions		= {"选择本地图片", "拍照"};
	/**
	 * birthMonth is zero-based, as Calendar and DatePickerDialog expect.
	 */
	private int					birthYear, birthMonth, birthDay;
	String					birthday;
	private String			phone, nickname;

	/**
	 * Asks the system crop activity for a square 320 by 320 crop of src. Because of return-data,
	 * the result comes back as a Bitmap in the extras under "data", handled by request code 2.
	 */
	private void cropImage(Uri src)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Any result other than RESULT_CANCELED is handled; a cancelled pick, shot, crop or edit
		// changes nothing.
		if(resultCode != Activity.RESULT_CANCELED)
		{
			switch(requestCode)
			{
			case 0:
				// The result Intent's data Uri is the picked image; a null data Intent would throw
				// NullPointerException here.
				cropImage(data.getData());
				break;
			case 1:
				if(StorageUtil.isExternalStorageAvailable())
				{
					// The shot is read back from faceImage.jpg at the root of external storage, so
					// the capture must have been written to that file.
					File temp = new File(Environment.getExternalStorageDirectory() + "/faceImage.jpg");
					cropImage(Uri.fromFile(temp));
				}
				else
				{
					Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}

				break;

			case 2:
				if(data != null)
				{
					if(data != null)
					{
						Bundle extras = data.getExtras();
						if(extras != null)
						{
							Bitmap photo = extras.getParcelable("data");
							if(photo != null)
							{
								BitmapDrawable drawable = new BitmapDrawable(photo);
								faceImage.setImageDrawable(drawable);

								// The file is userImg.png in the cache directory named for this
								// fragment. FileOutputStream replaces any earlier file of that
								// name.
								File img_folder = ImageCache.getDiskCacheDir(
										getActivity(), "UserCenterFragment");
								String img_path = new File(img_folder,"userImg.png").getPath();

								FileOutputStream pngos;
								try
								{
									pngos = new FileOutputStream(img_path);
									// PNG is lossless, so the quality value 90 does not change the
									// output.
									photo.compress(Bitmap.CompressFormat.PNG, 90, pngos);
									pngos.flush();
									pngos.close();
								}
								catch(FileNotFoundException e)
								{
									e.printStackTrace();
								}
								catch(IOException e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
				break;
			case 3:
				// EditActivity's result carries the new text under "phone", which replaces the
				// shown phone number.
				Bundle phoneData = data.getExtras();
				phone = phoneData.getString("phone");
				phoneText.setText(phone);
				break;
			case 4:
				Bundle nicknameData = data.getExtras();
				nickname = nicknameData.getString("nickname");
				nicknameText.setText(nickname);
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent editIntent;
		Bundle bundle;
		switch(v.getId())
		{
		case R.id.head_layout_showLeft:
			((MainActivity) getActivity()).toggleMenu();
			break;
		case R.id.face_layout:
			new AlertDialog.Builder(getActivity()).setTitle("设置头像").setItems(photoOptions, new AvatarPickerListener(this)).setNegativeButton("取消", new DismissDialogListener(this)).show();
			break;
		case R.id.nickname_editlayout:
			editIntent = new Intent(getActivity(), EditActivity.class);
			bundle = new Bundle();
			// EditActivity receives the "content" and "title" extras. Request code 4 routes its
			// result to the nickname case.
			bundle.putString("content", "sample_user");
			bundle.putString("title", getResources().getString(R.string.nickname_edit));
			editIntent.putExtras(bundle);
			startActivityForResult(editIntent, 4);
			break;
		case R.id.phone_editlayout:
			editIntent = new Intent(getActivity(), EditActivity.class);
			bundle = new Bundle();
			bundle.putString("content", "13000000000");
			bundle.putString("title", getResources().getString(R.string.phone_edit));
			editIntent.putExtras(bundle);
			// Request code 3 routes the result to the phone case of onActivityResult.
			startActivityForResult(editIntent, 3);
			break;
		case R.id.birthday_editlayout:
			Calendar ca = null;
			DatePickerDialog.OnDateSetListener dListener = new UserCenterDateListener(this);
			if(birthday != null)
			{
				// birthday must have three numeric parts split by "-", or parseInt or the array
				// index throws. A middle part of 5 becomes month 4 for the picker.
				String[] b = new String(birthday).split("-");
				this.birthYear = Integer.parseInt(b[0]);
				this.birthMonth = Integer.parseInt(b[1]) - 1;
				this.birthDay = Integer.parseInt(b[2]);
			}
			else
			{
				// With no birthday set, the picker opens on today's date.
				ca = Calendar.getInstance();
				this.birthYear = ca.get(Calendar.YEAR);
				this.birthMonth = ca.get(Calendar.MONTH);
				this.birthDay = ca.get(Calendar.DATE);
			}

			new DatePickerDialog(getActivity(), dListener, this.birthYear, this.birthMonth, this.birthDay).show();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_usercenter, null);
		menuButton = rootView.findViewById(R.id.head_layout_showLeft);
		cancelButton = rootView.findViewById(R.id.cancellation);
		titleText = (TextView) rootView.findViewById(R.id.head_text);
		titleText.setText(getResources().getString(R.string.usercenter_chinese));
		faceImage = (ImageView) rootView.findViewById(R.id.face);
		faceLayout = rootView.findViewById(R.id.face_layout);
		nicknameText = (TextView) rootView.findViewById(R.id.nickname_content);
		birthdayText = (TextView) rootView.findViewById(R.id.birthday_content);
		phoneText = (TextView) rootView.findViewById(R.id.phone_content);
		nicknameLayout = rootView.findViewById(R.id.nickname_editlayout);
		birthdayLayout = rootView.findViewById(R.id.birthday_editlayout);
		phoneLayout = rootView.findViewById(R.id.phone_editlayout);

		menuButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		faceLayout.setOnClickListener(this);

		return rootView;
	}

}
