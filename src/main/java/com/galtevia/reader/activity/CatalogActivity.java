/*
 * Shows one issue's catalog as a list: onCreate reads issueNo and issueName from the intent,
 * builds the header title, sets up an ImageFetcher with an image cache tied to the fragment
 * manager, starts the loading animation and hands the first page load to GlobalRuntime.executor.
 * Rows are drawn by a CatalogAdapter, which pulls the fetcher back through getImageFetcher, while
 * scrolling and item taps go to CatalogScrollListener and CatalogItemClickListener with this
 * activity passed in. The fetcher follows the lifecycle: paused and flushed in onPause, unpaused
 * in onResume, closed in onDestroy. Leaving through back or the header button writes isjump=false
 * to the "position" preferences.
 */
package com.galtevia.reader.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.reader.R;
import com.galtevia.reader.adapter.CatalogAdapter;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.config.AppConfig.GlobalRuntime;
import com.galtevia.reader.util.ActivityHelper;
import com.galtevia.reader.util.AppManager;
import com.galtevia.reader.util.ImageFetcher;

import java.util.List;

public class CatalogActivity extends FragmentActivity implements View.OnClickListener
{
	ImageView loadingImage;//进度条
	View footerView;//加载更多的view
	AnimationDrawable loadingAnimation;//进度条动画
	int screenHeight;//屏幕高度
	private TextView titleView;//标题
	ProgressBar footerProgress;//底部进度条
	TextView footerHint;//底部提示
	ListView listView;
	int screenWidth;//屏幕宽度
	CatalogAdapter adapter;//适配器
	List catalogList;//数据集
	private AppManager registry;//注册/注销
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private String logTag = "CatalogActivity";
	/**
	 * pageNumber starts at 1, hasMore at true and loading at false; these fields are
	 * package-private, so helper classes in this package that receive the activity can read and
	 * change them.
	 */
	int pageNumber = 1;//页码
	private String issueName;// 期刊名称
	String issueNo;// 刊号
	private String issueTitle;
	private ImageFetcher imageFetcher;//图片加载
	boolean hasMore = true;//更多数据
	boolean loading = false;//是否正在加载更多
	private View backButton;//点击后返回上个界面
	private View searchButton;
	private View cancellationView;
	/**
	 * A Boolean object, null until onClick or onKeyDown sets it to false; putBoolean auto-unboxes
	 * it.
	 */
	Boolean jumpFlag;

	private ImageView menuImage;
	private ImageView leftMenuImage;
	private String pageTag = "CatalogActivity";
	/**
	 * Created with this activity during construction, before onCreate has run, so it cannot rely
	 * on views that onCreate assigns until after that.
	 */
	Handler messageHandler = new CatalogHandler(this);

	AdapterView.OnItemClickListener itemClickListener = new CatalogItemClickListener(this);

	final void initScrollListener()
	{
		this.listView.setOnScrollListener(new CatalogScrollListener(this));
	}

	// 停止加载动画并隐藏进度条
	static void hideLoading(CatalogActivity activity)
	{
		if (activity.loadingAnimation != null)
			activity.loadingAnimation.stop();
		activity.loadingImage.setVisibility(View.GONE);
	}

	public final void showNoMoreData()
	{
		Toast.makeText(this, getString(R.string.no_more_data), 1).show();
	}

	public final ImageFetcher getImageFetcher()
	{
		return this.imageFetcher;
	}

	/**
	 * Only the header back area is wired to this listener in onCreate; isjump=false is committed
	 * before finish, and the incoming screen slides in from the left while this one slides out to
	 * the right.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
			default:
				break;
			case R.id.head_layout_showLeft:
				this.jumpFlag = false;
				this.editor.putBoolean("isjump", this.jumpFlag);
				this.editor.commit();
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
		}

	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);

		// 获取屏幕像素尺寸-高、宽
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;

		ActivityHelper helper = new ActivityHelper(this,
				this.pageTag);
		// The helper is configured before addImageCache receives it below, and initCache runs on
		// the fetcher before that call too.
		helper.setMemCacheSizePercent(0.25F);

		this.imageFetcher = new ImageFetcher(this, this.screenWidth);
		this.imageFetcher.initCache();
		this.imageFetcher.addImageCache(getSupportFragmentManager(),helper);

		// Both values come from the launching intent; issueName must be present, since a null
		// would reach length() below and throw NullPointerException.
		this.issueNo = getIntent().getStringExtra("issueNo");
		this.issueName = getIntent().getStringExtra("issueName");
		// For a name longer than 4 characters the title is the text between '(' and ')', so
		// "Vol(12)" gives "12". Without '(' the title starts at index 0, and without ')' it is the
		// whole name.
		if (this.issueName.length() > 4)
		{
			int i = this.issueName.indexOf("(");
			int j = this.issueName.indexOf(")");
			this.issueTitle = j > i ? this.issueName.substring(i + 1, j) : this.issueName;
		}
		else
		{
			this.issueTitle = this.issueName;
		}

		this.menuImage = ((ImageView) findViewById(R.id.head_layout_me));
		this.leftMenuImage = ((ImageView) findViewById(R.id.left_menu));
		this.backButton = findViewById(R.id.head_layout_showLeft);
		this.searchButton = findViewById(R.id.search);
		this.titleView = ((TextView) findViewById(R.id.head_text));
		// The header reads as the galtevia string, then the issue title, a space and the catalog
		// string.
		this.titleView.setText(getResources().getString(
				R.string.galtevia)
				+ this.issueTitle
				+ " "
				+ getResources().getString(R.string.catalog));

		this.cancellationView = findViewById(R.id.cancellation);

		this.menuImage.setImageResource(R.drawable.catalog);
		this.leftMenuImage.setImageResource(R.drawable.back);
		this.searchButton.setVisibility(View.GONE);
		this.cancellationView.setVisibility(View.GONE);

		this.loadingImage = ((ImageView) findViewById(R.id.catalogProgress));
		this.listView = ((ListView) findViewById(R.id.catalog_listview));

		this.footerView = View.inflate(this, R.layout.footer, null);
		this.footerHint = ((TextView) this.footerView.findViewById(R.id.hint));
		this.footerProgress = ((ProgressBar) this.footerView.findViewById(R.id.progressBar));
		// 为listview对象设置OnItemClickListener
		this.listView.setOnItemClickListener(this.itemClickListener);

		this.loadingImage.setVisibility(View.VISIBLE);

		// The background of the catalogProgress view must be an AnimationDrawable, or this cast
		// throws ClassCastException.
		this.loadingAnimation = ((AnimationDrawable) this.loadingImage.getBackground());
		this.loadingAnimation.start();

		// The first page load runs on the shared executor with pageNumber 1 and false, off the
		// main thread, while the animation started above keeps running until hideLoading stops it.
		GlobalRuntime.executor.execute(new CatalogPageLoader(this,pageNumber, false));

		initScrollListener();

		this.backButton.setOnClickListener(this);

		// Private "position" preferences; the editor is kept in a field so both back paths can
		// write isjump without opening it again.
		this.preferences = getSharedPreferences("position",MODE_PRIVATE);
		this.editor = this.preferences.edit();

		this.registry = AppManager.getInstance();
		// Registered with AppManager here and removed again in onDestroy.
		AppManager.addActivity(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		if (this.imageFetcher != null)
			this.imageFetcher.closeCache();
		AppManager.removeActivity(this);
		// After the cache is closed and the activity unregistered, AppConfig.catalogDestroyed is
		// set so other code can see that a catalog screen was destroyed.
		AppConfig.catalogDestroyed = true;
	}

	/**
	 * Back does the same as the header button; false is returned for every key, and
	 * super.onKeyDown is never called.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.jumpFlag = false;
			this.editor.putBoolean("isjump", this.jumpFlag);
			this.editor.commit();
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
		return false;
	}

	public void onPause()
	{
		super.onPause();
		// Pending image loads are cancelled and the fetcher paused before flushCache is called, so
		// no new loads start while the cache is flushed.
		this.imageFetcher.cancelTasks();
		this.imageFetcher.setPaused(true);
		this.imageFetcher.flushCache();
	}

	public void onResume()
	{
		super.onResume();
		// Only unpauses; tasks cancelled in onPause are not restarted, and rows request their
		// images again when getView redraws them.
		this.imageFetcher.setPaused(false);
	}
}
