/*
 * Shows a flash-sale product page with three swipeable tabs (goods, details, reviews), a buy
 * button whose state depends on the sale window, a share sheet and a bottom purchase dialog. The
 * launch extras supply the product id, price, spec, stock, image, timing and share data.
 * findViewById reads these extras, sets up the tabs and the button, and wires the listeners.
 * Pressing buy opens show_buy_dialog, which keeps the quantity in choose_num, recomputes the
 * total, posts each change over EventBus and, on confirmation, passes the extras bundle on to
 * GoodsOrderActivity. A RESULT_OK coming back from that screen finishes this activity with
 * RESULT_OK as well.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridarel.app.yiqifu.event.EventMessage;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.TabEntity;
import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.bridarel.app.yiqifu.utils.ImgFileUtils;
import com.bridarel.app.yiqifu.utils.PosterXQImgCache;
import com.bridarel.app.yiqifu.widget.GlideRoundTransform;
import com.bridarel.app.yiqifu.widget.NoScrollViewPager;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SecKillGoodsDetailActivity extends BaseActivity {
	private BottomDialog bottomDialog;
	public ImageButton leftBtn;
	TextView titleRightBtn;
	private TextView iv_buy;
	private ImageView iv_goodsShare;
	/**
	 * Static, so these are shared by every instance and can be reached through the class name; the
	 * purchase dialog reads spec that way, and each launch overwrites them in findViewById.
	 */
	public static TextView title_tv;
	String good_id, postage, fenxiang;
	public static String spec, guige = "";
	private RelativeLayout rl_bottom, rl_bottom_fuli;
	private String buy_num = "", stock;
	private LinearLayout ll_content;
	/**
	 * Quantity chosen in the purchase dialog; as a field it keeps its value between dialog
	 * openings, and it is 0 while the quantity field is empty.
	 */
	int choose_num = 1;
	private TextView tv_money;
	static String money = "";
	/**
	 * step is how far the plus and minus buttons move the quantity and buyMax is its cap, so while
	 * buyMax holds its starting value of 1 the plus button refuses any increase.
	 */
	int step = 1, buyMax = 1, buyMin = 1;
	RelativeLayout rlRight;
	String wap_url;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private String[] mTitles = {"商品", "详情", "评价"};
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
	MyPagerAdapter mpa;
	/**
	 * Both icon arrays hold six entries, but the tab loop runs over mTitles, so only the first
	 * three are used.
	 */
	private int[] mIconUnselectIds = {
			R.mipmap.logo, R.mipmap.logo, R.mipmap.logo, R.mipmap.logo,
			R.mipmap.logo, R.mipmap.logo};
	private int[] mIconSelectIds = {
			R.mipmap.logo, R.mipmap.logo, R.mipmap.logo, R.mipmap.logo,
			R.mipmap.logo, R.mipmap.logo};
	public static RelativeLayout rl_top, rl_tab;
	public static SlidingTabLayout tabLayout;
	public static NoScrollViewPager viewPager;
	private int group_id = 1;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_goods_detail);
	}

	@Override
	public void findViewById() {
		mContext = this;
		// The dialog's name, image, price, postage and can_buy are all read from this one extras
		// bundle, and the purchase step writes good_id and buy_num into it before forwarding it.
		bundle = getIntent().getExtras();
		good_id = bundle.getString("goods_id");
		postage = bundle.getString("postage");
		spec = getIntent().getStringExtra("spec");
		guige = getIntent().getStringExtra("guige");
		money = getIntent().getStringExtra("money");
		buy_num = getIntent().getStringExtra("buy_num");
		stock = getIntent().getStringExtra("stock");
		fenxiang = getIntent().getStringExtra("isShare");
		leftBtn = findViewById(R.id.title_left_btn);//左上角返回
		title_tv = findViewById(R.id.title_textview);
		iv_goodsShare = findViewById(R.id.iv_goodsShare);//分享
		// isShare must be present because equals is called on it; "1" shows the share icon and any
		// other value hides it.
		if (fenxiang.equals("1")) {
			iv_goodsShare.setVisibility(View.VISIBLE);
		} else {
			iv_goodsShare.setVisibility(View.GONE);
		}
		iv_goodsShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The share sheet uses the shared share layout with its download row hidden. The
				// chat row dismisses the sheet before calling shareF("1"), and the moments row
				// calls shareF("2") before dismissing.
				final BottomDialog shareDialog = BottomDialog.create(getSupportFragmentManager());
				shareDialog.setViewListener(new BottomDialog.ViewListener() {
							@Override
							public void bindView(View v) {
								RelativeLayout rl_wchat = v.findViewById(R.id.rl_wchat);
								RelativeLayout rl_moments = v.findViewById(R.id.rl_moments);
								RelativeLayout rl_download = v.findViewById(R.id.rl_download);
								rl_download.setVisibility(View.GONE);
								rl_wchat.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										shareDialog.dismiss();
										shareF("1");
									}
								});
								rl_moments.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										shareF("2");
										shareDialog.dismiss();
									}
								});
							}
						})
						.setLayoutRes(R.layout.dialog_share_layout)
						.setDimAmount(0.15f)
						.setCancelOutside(true)
						.setTag("BottomDialog")
						.show();
			}
		});
		rlRight = findViewById(R.id.rl_right);
		titleRightBtn = findViewById(R.id.title_right_btn);

		rl_bottom = findViewById(R.id.rl_bottom);
		rl_bottom_fuli = findViewById(R.id.rl_bottom_fuli);
		iv_buy = findViewById(R.id.iv_buy);
		// Start and end times arrive as int seconds. Appending "000" to the decimal text and
		// parsing it as a long turns them into milliseconds without the int overflow that
		// multiplying by 1000 could cause; for example, 1500 becomes 1500000.
		final long startMillis= Long.valueOf(bundle.getInt("startTime")+"000");
		final long endMillis=Long.valueOf(bundle.getInt("lastTime")+"000");
		// Checked once against the current clock: before the start the button is grey and
		// disabled, inside the window it is enabled and filled with the stored theme color, and
		// after the end it is grey and disabled. The state is not refreshed while the page stays
		// open.
		if(startMillis-System.currentTimeMillis()>0){
			iv_buy.setText("即将开始");
			iv_buy.setBackgroundResource(R.drawable.bg_yin_corner);
			iv_buy.setEnabled(false);
		}else {
			if(endMillis-System.currentTimeMillis()>0){
				iv_buy.setText("立即秒杀");
				GradientDrawable myGrad = new GradientDrawable();
				myGrad.setCornerRadius(20);
				myGrad.setColor(Color.parseColor(mSharedPreferences.getString("color","")));
				iv_buy.setBackground(myGrad);
				iv_buy.setEnabled(true);
			}else {
				iv_buy.setText("已结束");
				iv_buy.setBackgroundResource(R.drawable.bg_yin_corner);
				iv_buy.setEnabled(false);
			}
		}

		ll_content = findViewById(R.id.ll_content);
		tv_money = findViewById(R.id.tv_money);
		tv_money.setText("¥" + money + guige);
		iv_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				show_buy_dialog("1");
			}
		});

		/*实例化tabLayout,viewpager*/
		rl_top = findViewById(R.id.rl_top);
		rl_tab = findViewById(R.id.rl_tab);
		tabLayout = findViewById(R.id.tl);
		viewPager = findViewById(R.id.viewPager);
		tabLayout.setIndicatorColor(Color.parseColor(mSharedPreferences.getString("color","")));
		tabLayout.setTextSelectColor(Color.parseColor(mSharedPreferences.getString("color","")));


		// The order of the fragments must match mTitles, because the adapter serves fragments and
		// titles by the same position index.
		mFragments.add(new SecKillGoodsDetailGoodsFragment(good_id));
		mFragments.add(new GoodsDetailDetailFragment(good_id,"sec"));
		mFragments.add(new GoodsDetailEvaluateFragment(good_id,"sec"));


		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
		}
		mpa = new MyPagerAdapter(getSupportFragmentManager());

		/*viewpager加载adapter*/
		viewPager.setAdapter(mpa);
		viewPager.setCurrentItem(0);

		/*tablayout加载viewpager*/
		tabLayout.setViewPager(viewPager);

		viewPager.setOffscreenPageLimit(0);

		//点击tab选项卡
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position);
				System.out.println("onTabSelect:" + position);
			}

			@Override
			public void onTabReselect(int position) {
				System.out.println("onTabReselect:" + position);
			}
		});

		//点击viewPage切换选项
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Builds a new bottom dialog on each call and keeps it in bottomDialog so that the close and
	 * confirm handlers can dismiss it. Type "0" hides the confirm row and any other value shows
	 * it; the buy button passes "1".
	 */
	public void show_buy_dialog(final String type) {
		bottomDialog = BottomDialog.create(getSupportFragmentManager());
		bottomDialog.setViewListener(new BottomDialog.ViewListener() {
			@Override
			public void bindView(View v) {
				final TextView tv_count = v.findViewById(R.id.tv_count);
				TextView he = v.findViewById(R.id.he);
				he.setText("件");
				final TextView tv_add = v.findViewById(R.id.tv_add);
				final TextView tv_decrease = v.findViewById(R.id.tv_decrease);
				final EditText et_num = v.findViewById(R.id.et_num);
				ImageView iv_close = v.findViewById(R.id.iv_shop_close);//关闭
				ImageView iv_shop = v.findViewById(R.id.iv_shop);
				Glide.with(mContext).load(bundle.getString("img"))
						.apply(RequestOptions.bitmapTransform( new GlideRoundTransform(SecKillGoodsDetailActivity.this,10))).into(iv_shop);
				TextView tv_name = v.findViewById(R.id.tv_name);
				TextView tv_price = v.findViewById(R.id.tv_price);
				TextView tv_kucun = v.findViewById(R.id.tv_kucun);
				TextView tv_postage = v.findViewById(R.id.tv_postage);
				TextView tv_xianzhi = v.findViewById(R.id.tv_xianzhi);
				tv_xianzhi.setVisibility(View.GONE);
				tv_name.setText(bundle.getString("name"));
				if (bundle.getString("postage").equals("包邮")) {
					tv_postage.setText("快递运费: " + bundle.getString("postage"));
				} else {
					tv_postage.setText("快递运费: ¥" + bundle.getString("postage"));
				}


				final TextView tv_guige = v.findViewById(R.id.tv_guige);
				TextView tv_choose_guige = v.findViewById(R.id.tv_choose_guige);
				TextView tv_zongjia = v.findViewById(R.id.tv_zongjia);
				//规格背景色
				GradientDrawable myGrad = new GradientDrawable();
				myGrad.setCornerRadius(10);
				myGrad.setStroke(2, Color.parseColor(mSharedPreferences.getString("color","#FFFFFF")));
				tv_guige.setBackground(myGrad);
				tv_guige.setTextColor(Color.parseColor(mSharedPreferences.getString("color","#FFFFFF")));

				tv_guige.setText(SecKillGoodsDetailActivity.spec);
                tv_choose_guige.setText(SecKillGoodsDetailActivity.spec);
				// The fields start from the choose_num left by the previous opening, not from 1.
				et_num.setText("" + choose_num);
				tv_count.setText("" + choose_num);
				tv_price.setText("¥" + bundle.getString("money"));
				// The total is quantity times price, plus postage unless postage reads 包邮. For
				// example, 2 × "9.90" + "5" gives ¥24.80, while 2 × "9.90" with 包邮 gives ¥19.80.
				if (bundle.getString("postage").equals("包邮")) {
					tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money"))));
				} else {
					tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage"))));
				}

				et_num.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					}

					@Override
					public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Moves the cursor to the end of the text after each change, including
						// changes made by the buttons or by the cap below.
						et_num.setSelection(s.length()); //将光标移至文字末尾
						if(s.toString().equals("")){
							choose_num = 0;
						}else{
							// Values above buyMax are replaced with buyMax, which runs this
							// watcher again. For example, with buyMax 1, typing 5 shows the toast
							// and writes "1", and the second pass then accepts 1 and updates the
							// totals.
							if (Integer.valueOf(s.toString()) > buyMax) {
								showToast("购买数量不能高于" + buyMax + "件");
								et_num.setText("" + buyMax);
								choose_num = buyMax;
							} else {
								// Each accepted value is posted with the tag "2020"; here the
								// payload is the Editable, while the plus and minus buttons post
								// the int.
								EventBus.getDefault().post(new EventMessage(s, "2020"));
								choose_num = Integer.valueOf(s.toString());
								tv_count.setText("" + choose_num);
								if (bundle.getString("postage").equals("包邮")) {
									tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money"))));
								} else {
									tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage"))));
								}
							}
						}
					}
				});
				tv_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The check happens before adding, so a step larger than 1 can still pass
						// buyMax by up to step − 1.
						if (choose_num >= buyMax) {
							showToast("超过最大购买数");
							return;
						}
						choose_num = choose_num + step;
						// Writing the field also runs the text watcher, which repeats the same
						// count, total and event updates.
						et_num.setText("" + choose_num);
						tv_count.setText("" + choose_num);
						if (bundle.getString("postage").equals("包邮")) {
							tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money"))));
						} else {
							tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage"))));
						}
						EventBus.getDefault().post(new EventMessage(choose_num, "2020"));
					}
				});
				tv_decrease.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Decreases only while the quantity is above 1. At 1, or at 0 when the
						// field is empty, it shows the minimum toast and rewrites the current
						// value unchanged.
						if (choose_num > 1) {
							choose_num = choose_num - step;
						} else {
							showToast("购买数量不能低于1件");
						}
						et_num.setText("" + choose_num);
						tv_count.setText("" + choose_num);
						if (bundle.getString("postage").equals("包邮")) {
							tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money"))));
						} else {
							tv_zongjia.setText("¥" + String.format("%.2f", choose_num * Float.valueOf(bundle.getString("money")) + Float.valueOf(bundle.getString("postage"))));
						}
						EventBus.getDefault().post(new EventMessage(choose_num, "2020"));
					}
				});

				iv_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomDialog.dismiss();
					}
				});
				final RelativeLayout rl_1 = v.findViewById(R.id.rl_1);


				// The text appears as the confirm row.
				if (type.equals("0")) {
					rl_1.setVisibility(View.GONE);
				} else {
					rl_1.setVisibility(View.VISIBLE);
				}
				//按钮背景色
				GradientDrawable grad = new GradientDrawable();//创建drawable
				grad.setCornerRadius(100);
				grad.setColor(Color.parseColor(mSharedPreferences.getString("color","#FFFFFF")));
				rl_1.setBackground(grad);


				rl_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Checks run in this order: purchase permission from the extras, then a
						// nonzero quantity, then the quantity against the stock extra parsed as an
						// int.
						if (bundle.getString("can_buy").equals("0")) {
							showToast("您暂时不能购买此商品");
						} else {
							if (choose_num == 0) {
								showToast("购买数量不能低于1件");
							} else {
								if (choose_num > Integer.valueOf(stock)) {
									showToast("库存不足，暂不能购买");
								} else {
									// The preference is committed synchronously, and this activity
									// is registered under its name with ApplicationClass before
									// the order screen opens.
									shared_editor.putString("buy_type", "secKill").commit();
									ApplicationClass.addDestoryActivity(SecKillGoodsDetailActivity.this, "SecKillGoodsDetailActivity");
									bundle.putString("good_id", good_id);

									// The order quantity is the chosen count times the buy_num
									// extra, so choosing 3 with buy_num "2" sends "6".
									bundle.putString("buy_num", (choose_num * Integer.valueOf(buy_num)) + "");
									Intent intent = new Intent();
									intent.setClass(SecKillGoodsDetailActivity.this, GoodsOrderActivity.class);
									intent.putExtras(bundle);
									// Request code 0; onActivityResult handles whatever this
									// screen returns.
									startActivityForResult(intent, 0);
									bottomDialog.dismiss();
								}
							}
						}
					}
				});

			}
		})
				.setLayoutRes(R.layout.dialog_bug_layout)
				.setDimAmount(0.15f)
				.setCancelOutside(true)
				.setTag("BottomDialog")
				.show();
	}


	@Override
	public void setListener() {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	/**
	 * Builds a cart-add path from the stored token and user id (each falling back to "0"), the
	 * goods id and a fixed goods_num of 2. It then posts that path both as the URL suffix and as
	 * the JSON body, and MyStringCallback handles the reply.
	 */
	private void init() {
		String mRequest_para = null;
		try {
			mRequest_para = "/api/cart/add?token=" + mSharedPreferences.getString("token", "0") + "&userid="
					+ mSharedPreferences.getString("user_id", "0") + "&goods_id=" + good_id + "&goods_num=2";
			System.out.println("StartActivity_request_para" + "/api/cart/add?goods_id=" + good_id + "&goods_num=2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.mediaType(Constants.jsonReq)
				.url(getResources().getString(R.string.new_url) + mRequest_para)
				.content(mRequest_para)
				.build()
				.execute(new MyStringCallback());
	}

	/**
	 * 自定义 StringCallback
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}

		@Override
		public void onAfter() {
			super.onAfter();
		}

		@Override
		public void inProgress(float progress) {
		}

		@Override
		public void onError(Request request, Exception e) {
			System.out.println("request" + request + "|Exception" + e);
		}

		/**
		 * Shows the server's msg whatever the code is; if the response is not valid JSON, the
		 * stack trace is printed and nothing is shown.
		 */
		@Override
		public void onResponse(String response) {
			System.out.println("response=" + response);
			try {
				JSONObject object = new JSONObject(response);
				if ("1".equals(object.getString("code"))) {
					showToast(object.getString("msg"));
				} else {
					showToast(object.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 页面跳转
	 *
	 * @param cls    要跳转的类名
	 * @param bundle 参数（为null表示无参数）
	 */
	@Override
	public void Jump_intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a successful order result back to this screen's own caller and closes the page.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * viewpager的适配器
	 *
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		//返回对应位置的Fragment
		@Override
		public Fragment getItem(int position) {
			// Returns the fragments built in findViewById rather than creating new ones.
			return mFragments.get(position);
		}

		//设置Tablayout显示的标题
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		//设置viewpager的pages大小
		@Override
		public int getCount() {
			return mFragments.size();
		}

		//刷新 Tablayout选中item的页面
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild its pages whenever the
			// adapter reports a data change.
			return POSITION_NONE;
		}

	}

	/**
	 * Reports each share outcome with a toast; nothing happens when a share starts.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			TastyToast.makeText(SecKillGoodsDetailActivity.this, "分享成功", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
		}


		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			System.out.println(t.getMessage());
			TastyToast.makeText(SecKillGoodsDetailActivity.this, "分享失败", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

			TastyToast.makeText(SecKillGoodsDetailActivity.this, "分享取消", TastyToast.LENGTH_SHORT, TastyToast.INFO);
		}
	};

	/**
	 * Clears the poster image cache and the image directory first. It then builds a web link from
	 * the img, share_url, name and slogan extras on a new thread and sends it to WeChat chat for
	 * type "1" or to Moments for any other type.
	 */
	private void shareF(final String type) {
		PosterXQImgCache.getInstance().removeImgCache();
		ImgFileUtils.deleteDir();
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				UMImage thumb = new UMImage(SecKillGoodsDetailActivity.this, getIntent().getStringExtra("img"));
				UMWeb web = new UMWeb(getIntent().getStringExtra("share_url"));
				web.setTitle(getIntent().getStringExtra("name"));//标题
				web.setThumb(thumb);  //缩略图
				web.setDescription(getIntent().getStringExtra("slogan"));//描述
				if (type.equals("1")) {
					new ShareAction(SecKillGoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
							.withMedia(web)
							.setCallback(umShareListener).share();
				} else {
					new ShareAction(SecKillGoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.withMedia(web)
							.setCallback(umShareListener).share();

				}
			}
		});
		thread.start();
	}

}
