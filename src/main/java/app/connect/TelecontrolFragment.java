/*
 * Drives a remote-control screen: most taps map the tapped view to a numeric key code and send it
 * as a "//code" line through netTool to NetTool.serverHost on MainActivity.cachedExecutor, while a
 * long press on four buttons resends a longer code every 100 ms until the release click stops it.
 * A one-shot Timer posts message 1 to uiHandler, which flips the status bar, re-arms the timer and
 * runs a status poll. Repeated poll failures post message 2, which clears the host and resets
 * MainActivity's connect indicator. Many views and flags are static so other classes can reach
 * them. onCreateView must run first, since it binds the views and creates netTool and the vibrator
 * that the listeners use.
 */
package app.connect;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.IrregularButton;
import com.evnetec.android.tools.NetTool;
import com.evnetec.android.tools.SmartScrollView;
import com.mobile.daguanyun.R;

import app.network.NetworkUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 遥控器界面
 */
@SuppressLint("ResourceAsColor")
public class TelecontrolFragment extends BaseFragment implements OnClickListener, OnLongClickListener {
	// 声明控件
	private View rootView; // 根视图
	/**
	 * Made visible by tapping downwardLayout and hidden again by tapping the suoding layer; static
	 * so other classes can read or change it.
	 */
	public static RelativeLayout slideLayout; // 下滑触发层
	private RelativeLayout downwardLayout; // 下滑指示层
	/**
	 * Shown and hidden in turn by message 1 of uiHandler; its visibility also decides whether
	 * pollRunnable sends a status query.
	 */
	public static LinearLayout statusLayout; // 状态览
	private LinearLayout curLayout; // 当前播放状态层
	private SmartScrollView scrollView; // 页面滚动视图
	// 所有按钮
	private IrregularButton suoyouButton,weifenleiButton,xiaiButton,jiatingButton,renxiangButton,lvyouButton,fengjingButton,jingwuButton,minghuaButton,
			dianzanButton, yunzhaopianButton, shanchuButton, yinyueAddButton, yinyueMinusButton, shangyiyeButton, xiayiyeButton, liulanButton, xinzhaopianButton,
			xinxiButton, caidanButton, fanhuiButton, shangButton, xiaButton, yinyueButton, okButton, kuaisuButton, shezhiButton, suijiButton, suiji2Button,
			suofangButton, suofang2Button, xuanzhuanButton, shizhongButton, softOffButton, closeScreenButton, xinxi2Button;
	/**
	 * These static views are bound in initViews and stay reachable from other classes, so they are
	 * only valid after onCreateView has run.
	 */
	public static ImageView playOrPauseIcon, msgIcon, playModeIcon, showModeIcon, musicIcon, randOrOrderIcon;
	public static ImageView randOrOrderView, musicListView, playLastView, playNextView, playOrPauseView, blackView;
	public static TextView categoryText, musicText, speedText, noWifiText, curPhotoNameText;
	
	/**
	 * Created in onCreateView after initViews; the listeners use it only on later user events, so
	 * it is set by then.
	 */
	public NetTool netTool;
	/**
	 * Set to true whenever the play mode button cycles randomMode.
	 */
	public static boolean needsRefresh = false;
	
	// 按键码
	private int keyCode = 0;
	/**
	 * Holds 0, 1 or 2; each tap on the mode button moves it 0 to 2, 2 to 1, 1 to 0 and swaps the
	 * button image.
	 */
	public static int randomMode = 0; // 播放模式
	/**
	 * Time of the last handled click, used both to spot a double tap and to drop taps that come
	 * too soon.
	 */
	private long lastClickTime;
	// 计数器
	private int failCount = 0;
	// 震动器
	Vibrator vibrator = null;
	// 滑动检测坐标
	private float touchDownY = 0;
	/**
	 * Reset to touchDownY on each press, so a tap with no movement gives a difference of 0 and
	 * sends nothing.
	 */
	private float touchMoveY = 0;
	
	/**
	 * 处理异步消息
	 */
	private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Built with the no-argument constructor, so messages run on the thread that created
			// the fragment, which lets the cases below change views.
			super.handleMessage(msg);
			// Message 1 comes from the hide timer in scheduleHide; message 2 comes from
			// pollRunnable after repeated failed polls.
			switch (msg.what) {
			case 1 :
				// The status bar is visible for 1000 ms and hidden for 3000 ms in turn, because
				// each branch re-arms the timer with its own delay.
				if(statusLayout.getVisibility() == View.VISIBLE) {
					// With no host the no-wifi text replaces the playback layer.
					if(NetTool.serverHost != null) {
						curLayout.setVisibility(View.VISIBLE);
					}else {
						noWifiText.setVisibility(View.VISIBLE);
						curLayout.setVisibility(View.INVISIBLE);
					}
					statusLayout.setVisibility(View.INVISIBLE);
					scheduleHide(3000);
				}else {
					if(NetTool.serverHost != null) {
						curLayout.setVisibility(View.INVISIBLE);
						statusLayout.setVisibility(View.VISIBLE);
					}else {
						noWifiText.setVisibility(View.VISIBLE);
						curLayout.setVisibility(View.INVISIBLE);
						statusLayout.setVisibility(View.INVISIBLE);
					}
					scheduleHide(1000);
				}
				// The poll runs on the shared executor, off the handler's thread, right after the
				// visibility change it depends on.
				MainActivity.cachedExecutor.execute(pollRunnable);
				break;
			case 2 :
				// Clearing the shared host makes the next sends and onStart treat the device as
				// disconnected.
				NetTool.serverHost = null;
				MainActivity.connectLayout.setBackgroundResource(R.drawable.lianjie1);
				MainActivity.shareButton.setBackgroundResource(R.drawable.frame_gray);
				break;
			}
		}
	};
	
	/**
	 * 长按重复发送定时器
	 */
	private Timer pollTimer; // 定时器
	/**
	 * The current repeat task; replaced each time startPolling runs.
	 */
	private TimerTask pollTask; // 定时任务
	
	/**
	 * 状态查询任务
	 */
	private final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// Polls only while the status bar is showing on tab 0, or when
			// NetTool.captureRequested is set.
			boolean requestFlag = statusLayout.getVisibility() == View.VISIBLE && MainActivity.currentTab == 0;
			requestFlag = requestFlag || NetTool.captureRequested;
			if (requestFlag) {
				// Key code 0 is the status query; a null reply counts as a failure.
				String result = netTool.sendCommand(NetTool.serverHost, "//0\n"); // 获取状态
				// 获取状态失败超过3次, 则判定连接断开
				if (result == null) {
					// The check comes before the increment, so consecutive failures take failCount
					// to 1, 2 and 3 and the fourth one triggers the disconnect, after which
					// failCount ends at 1.
					if(failCount > 2) {
						failCount = 0;
						NetTool.serverHost = null;
						uiHandler.sendEmptyMessage(2);
						// Starts a new connection attempt once the old host has been dropped.
						ImageBucketFragment.connectToDevice(activity);
					}
					failCount ++ ;
				} else {
					// An answered poll ends the run of failures, so only consecutive ones count.
					failCount = 0;
				}
			}
		}
	};
	
	/**
	 * 初始化控件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		scrollView = (SmartScrollView) rootView.findViewById(R.id.sv_gundong); // 整体滚动视图
		slideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_slide); // 下滑触发层
		downwardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_downward); // 下滑指示层
		// 下滑打开触发层
		downwardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slideLayout.setVisibility(View.VISIBLE);				
				vibrator.vibrate(30);
			}
		});
		statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_zhuangtailan); // 状态览层
		curLayout = (LinearLayout) rootView.findViewById(R.id.ll_cur); // 当前播放状态层
		playOrPauseIcon = (ImageView) rootView.findViewById(R.id.icon_playOrPause); // 播放/暂停符号
		msgIcon = (ImageView) rootView.findViewById(R.id.icon_msg); // 消息符号
		playModeIcon = (ImageView) rootView.findViewById(R.id.icon_playMode); // 播放模式符号
		showModeIcon = (ImageView) rootView.findViewById(R.id.icon_showMode);
		musicIcon = (ImageView) rootView.findViewById(R.id.icon_music);
		randOrOrderIcon = (ImageView) rootView.findViewById(R.id.icon_randOrOrder);
		randOrOrderView = (ImageView) rootView.findViewById(R.id.iv_randOrOrder); // 顺序/随机/专辑内按键
		musicListView = (ImageView) rootView.findViewById(R.id.iv_musicList); // 音乐列表按键
		playLastView = (ImageView) rootView.findViewById(R.id.iv_playLast); // 上首按键
		playNextView = (ImageView) rootView.findViewById(R.id.iv_playNext); // 下首按键
		playOrPauseView = (ImageView) rootView.findViewById(R.id.iv_playOrPause); // 暂停/播放按键
		blackView = (ImageView) rootView.findViewById(R.id.iv_black);
		randOrOrderView.setOnClickListener(this);
		musicListView.setOnClickListener(this);
		playLastView.setOnClickListener(this);
		playNextView.setOnClickListener(this);
		playOrPauseView.setOnClickListener(this);
		categoryText = (TextView) rootView.findViewById(R.id.tv_leibie); // 类别
		musicText = (TextView) rootView.findViewById(R.id.tv_music); // 音乐
		speedText = (TextView) rootView.findViewById(R.id.tv_kuaisubo); // 播放速度
		noWifiText = (TextView) rootView.findViewById(R.id.tv_noWifi);
		curPhotoNameText = (TextView) rootView.findViewById(R.id.tv_curPhotoName);
		// 滑动时切换的上下指示图
		ImageView upImage = (ImageView) rootView.findViewById(R.id.iv_up);
		ImageView downImage = (ImageView) rootView.findViewById(R.id.iv_down);
		// OK
		ImageView okView = (ImageView) rootView.findViewById(R.id.iv_ok);
		okView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				okButton.performClick();
			}
		});
		RelativeLayout suodingLayout = (RelativeLayout) rootView.findViewById(R.id.ll_suoding); // 锁定
		suodingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slideLayout.setVisibility(View.INVISIBLE);
				vibrator.vibrate(30);
			}
		});
		// Acts as a swipe pad: a vertical drag sends the up or down key instead of a tap.
		LinearLayout touchPadLayout = (LinearLayout) rootView.findViewById(R.id.ll_chumoban);	// 触摸板区域
		touchPadLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every event keeps the pad receiving the later MOVE and UP
				// events of the gesture.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownY = event.getY();
						touchMoveY = touchDownY;
						break;
					case MotionEvent.ACTION_MOVE:
						touchMoveY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// The threshold is 100 pixels: a press at y=200 released at y=350 gives
						// +150, a downward swipe that clicks xiaButton; the reverse gives -150 and
						// clicks shangButton.
						if(touchMoveY - touchDownY > 0 && Math.abs(touchMoveY - touchDownY) > 100) {
							downImage.setBackgroundResource(R.drawable.movedown);
							// performClick goes through onClick, so a swipe follows the same
							// double-tap and throttle rules as a tap.
							xiaButton.performClick();
							// Puts the highlighted arrow back to its normal image 500 ms after the
							// swipe.
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									downImage.setBackgroundResource(R.drawable.movedown_1);
								}
							}, 500);
						}else if(touchMoveY - touchDownY < 0 && Math.abs(touchMoveY - touchDownY) > 100) {
							upImage.setBackgroundResource(R.drawable.moveup);
							shangButton.performClick();
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									upImage.setBackgroundResource(R.drawable.moveup_1);
								}
							}, 500);
						}
						break;
				}
				return true;
			}
		});
		
		// 初始化按钮
		suoyouButton = (IrregularButton) rootView.findViewById(R.id.suoyou); // 为IrregularButtons设置监听器
		suoyouButton.setOnClickListener(this);
		weifenleiButton = (IrregularButton) rootView.findViewById(R.id.weifenlei);
		weifenleiButton.setOnClickListener(this);
		xiaiButton = (IrregularButton) rootView.findViewById(R.id.xiai);
		xiaiButton.setOnClickListener(this);
		jiatingButton = (IrregularButton) rootView.findViewById(R.id.jiating);
		jiatingButton.setOnClickListener(this);
		renxiangButton = (IrregularButton) rootView.findViewById(R.id.renxiang);
		renxiangButton.setOnClickListener(this);
		lvyouButton = (IrregularButton) rootView.findViewById(R.id.lvyou);
		lvyouButton.setOnClickListener(this);
		fengjingButton = (IrregularButton) rootView.findViewById(R.id.fengjing);
		fengjingButton.setOnClickListener(this);
		jingwuButton = (IrregularButton) rootView.findViewById(R.id.jingwu);
		jingwuButton.setOnClickListener(this);
		minghuaButton = (IrregularButton) rootView.findViewById(R.id.minghua);
		minghuaButton.setOnClickListener(this);
		dianzanButton = (IrregularButton) rootView.findViewById(R.id.dianzan);
		dianzanButton.setOnClickListener(this);
		yunzhaopianButton = (IrregularButton) rootView.findViewById(R.id.yunzhaopian);
		yunzhaopianButton.setOnClickListener(this);
		shanchuButton = (IrregularButton) rootView.findViewById(R.id.shanchu);
		shanchuButton.setOnClickListener(this);
		yinyueAddButton = (IrregularButton) rootView.findViewById(R.id.yinyueAdd);
		yinyueAddButton.setOnClickListener(this);
		yinyueMinusButton = (IrregularButton) rootView.findViewById(R.id.yinyueMinus);
		yinyueMinusButton.setOnClickListener(this);
		shangyiyeButton = (IrregularButton) rootView.findViewById(R.id.shangyiye);
		shangyiyeButton.setOnClickListener(this);
		xiayiyeButton = (IrregularButton) rootView.findViewById(R.id.xiayiye);
		xiayiyeButton.setOnClickListener(this);
		liulanButton = (IrregularButton) rootView.findViewById(R.id.liulan);
		liulanButton.setOnClickListener(this);
		xinzhaopianButton = (IrregularButton) rootView.findViewById(R.id.xinzhaopian);
		xinzhaopianButton.setOnClickListener(this);
		xinxiButton = (IrregularButton) rootView.findViewById(R.id.xinxi);
		// Both info buttons map to the same code 140.
		xinxi2Button = (IrregularButton) rootView.findViewById(R.id.xinxi2);
		xinxi2Button.setOnClickListener(this);
		xinxiButton.setOnClickListener(this);
		caidanButton = (IrregularButton) rootView.findViewById(R.id.caidan);
		caidanButton.setOnClickListener(this);
		fanhuiButton = (IrregularButton) rootView.findViewById(R.id.fanhui);
		fanhuiButton.setOnClickListener(this);
		shangButton = (IrregularButton) rootView.findViewById(R.id.shang);
		// Only shang, xia, yinyue and kuaisu get a long-click listener, so only they can start
		// repeated sending.
		shangButton.setOnClickListener(this); shangButton.setOnLongClickListener(this);
		xiaButton = (IrregularButton) rootView.findViewById(R.id.xia);
		xiaButton.setOnClickListener(this); xiaButton.setOnLongClickListener(this);
		yinyueButton = (IrregularButton) rootView.findViewById(R.id.yinyue);
		yinyueButton.setOnClickListener(this); yinyueButton.setOnLongClickListener(this);
		okButton = (IrregularButton) rootView.findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		kuaisuButton = (IrregularButton) rootView.findViewById(R.id.kuaisu);
		kuaisuButton.setOnClickListener(this); kuaisuButton.setOnLongClickListener(this);
		shezhiButton = (IrregularButton) rootView.findViewById(R.id.shezhi);
		shezhiButton.setOnClickListener(this);
		suijiButton = (IrregularButton) rootView.findViewById(R.id.suiji);
		suiji2Button = (IrregularButton) rootView.findViewById(R.id.suiji2);
		suijiButton.setOnClickListener(this);
		suiji2Button.setOnClickListener(this);
		suofangButton = (IrregularButton) rootView.findViewById(R.id.suofang);
		suofang2Button = (IrregularButton) rootView.findViewById(R.id.suofang2);
		suofangButton.setOnClickListener(this);
		suofang2Button.setOnClickListener(this);
		xuanzhuanButton = (IrregularButton) rootView.findViewById(R.id.xuanzhuan);
		xuanzhuanButton.setOnClickListener(this);
		shizhongButton = (IrregularButton) rootView.findViewById(R.id.shizhong);
		shizhongButton.setOnClickListener(this);
		softOffButton = (IrregularButton) rootView.findViewById(R.id.softOff);
		softOffButton.setOnClickListener(this);
		closeScreenButton = (IrregularButton) rootView.findViewById(R.id.closeScreen);
		closeScreenButton.setOnClickListener(this);
	}

	/**
	 * 开始后台定时重复发送当前按键命令
	 */
	private void startPolling(long period) {
		// Cancelling the old task first keeps a second long press from running two repeat tasks on
		// one timer.
		if(pollTask != null) {
			pollTask.cancel();
		}
		pollTask = new TimerTask() {
			@Override
			public void run() {
				// Reads keyCode on each run rather than capturing it, so the task always sends the
				// field's current value.
				netTool.sendCommand(NetTool.serverHost, "//" + keyCode + "\n"); // 发送命令
			}
		};
		// A Timer cancelled in onClick or cancelTimers cannot take new tasks, which is why those
		// paths set it to null and a fresh one is built here.
		if(pollTimer == null) {
			pollTimer = new Timer();
		}
		// Delay 0 sends the first repeat at once, then once per period.
		pollTimer.schedule(pollTask, 0, period);
	}
	
	/**
	 * 各种按钮监听处理
	 * 设置keyCode
	 */
	@Override
	public void onClick(final View v) {
		// A live pollTimer means a long press is ending: the click Android delivers on release
		// stops the repeats and returns without sending, vibrating or updating lastClickTime.
		if (pollTimer !=  null) {
			// 长按结束, 停止重复发送
			pollTimer.cancel();
			pollTimer = null;
			return;
		}else {
			vibrator.vibrate(30);
			switch (v.getId()) {
			case R.id.suoyou: // 所有
				keyCode = 8;
				break;
			case R.id.weifenlei: // 未分类
				keyCode = 9;
				break;
			case R.id.xiai: // 喜爱
				keyCode = 10;
				break;
			case R.id.jiating: // 家庭
				keyCode = 11;
				break;
			case R.id.renxiang: // 人像
				keyCode = 12;
				break;
			case R.id.lvyou: // 旅游
				keyCode = 13;
				break;
			case R.id.fengjing: // 风景
				keyCode = 14;
				break;
			case R.id.jingwu: // 静物
				keyCode = 15;
				break;
			case R.id.minghua: // 名画
				keyCode = 16;
				break;
			case R.id.dianzan: // 赞
				keyCode = 56;
				break;
			case R.id.yunzhaopian: // 云照片
				keyCode = 7;
				break;
			case R.id.shanchu: // 删除
				keyCode = 67;
				break;
			case R.id.yinyueAdd: // 音乐加
				keyCode = 24;
				break;
			case R.id.yinyueMinus: // 音乐减
				keyCode = 25;
				break;
			case R.id.shangyiye: // 上一页
				keyCode = 92;
				break;
			case R.id.xiayiye: // 下一页
				keyCode = 93;
				break;
			case R.id.liulan: // 浏览
				keyCode = 135;
				break;
			case R.id.xinzhaopian: // 新照片
				keyCode = 61;
				break;
			case R.id.xinxi: // 信息
			case R.id.xinxi2:
				keyCode = 140;
				break;
			case R.id.caidan: // 菜单
				keyCode = 82;
				break;
			case R.id.fanhui: // 返回
				keyCode = 4;
				break;
			case R.id.shang: // 上OK
				// A second tap 100 to 400 ms after the previous one sends the doubled code: a tap
				// at 250 ms gives 1919, while one at 50 ms or 500 ms gives 19.
				if(System.currentTimeMillis() - lastClickTime > 100 && System.currentTimeMillis() - lastClickTime < 400) {
					keyCode = 1919;
				}else {
					keyCode = 19;
				}
				break;
			case R.id.xia: // 下OK
				if(System.currentTimeMillis() - lastClickTime > 100 && System.currentTimeMillis() - lastClickTime < 400) {
					keyCode = 2020;
				}else {
					keyCode = 20;
				}
				break;
			case R.id.yinyue: // 音乐OK
				if(System.currentTimeMillis() - lastClickTime > 100 && System.currentTimeMillis() - lastClickTime < 400) {
					keyCode = 2121;
				}else {
					keyCode = 21;
				}
				break;
			case R.id.ok: // 中央OK
				keyCode = 23;
				break;
			case R.id.kuaisu: // 快速
				if(System.currentTimeMillis() - lastClickTime > 100 && System.currentTimeMillis() - lastClickTime < 400) {
					keyCode = 2222;
				}else {
					keyCode = 22;
				}
				break;
			case R.id.shezhi: // 设置
				keyCode = 139;
				break;
			case R.id.suiji: // 随机
			case R.id.suiji2:
				keyCode = 137;
				break;
			case R.id.suofang: // 缩放
			case R.id.suofang2:
				keyCode = 138;
				break;
			case R.id.xuanzhuan: // 旋转
				keyCode = 136;
				break;
			case R.id.shizhong: // 时钟
				keyCode = 133;
				break;
			case R.id.iv_randOrOrder: // 随机|顺序
				keyCode = 2300;
				// The image set is the one for the new mode: mode 0 becomes 2 with key_mpart, 2
				// becomes 1 with key_suiji, 1 becomes 0 with key_shunxv.
				if(randomMode == 1) {
					randOrOrderView.setImageDrawable(null);
					randOrOrderView.setBackgroundResource(R.drawable.key_shunxv);
					randomMode = 0;
				}else if(randomMode == 0) {
					randOrOrderView.setImageDrawable(null);
					randOrOrderView.setBackgroundResource(R.drawable.key_mpart);
					randomMode = 2;
				}else if(randomMode == 2) {
					randOrOrderView.setImageDrawable(null);
					randOrOrderView.setBackgroundResource(R.drawable.key_suiji);
					randomMode = 1;
				}
				TelecontrolFragment.needsRefresh = true;
				break;
			case R.id.iv_musicList: // 音乐列表
				keyCode = 8200;
				break;
			case R.id.iv_playLast: // 上一首
				keyCode = 89;
				break;
			case R.id.iv_playNext: // 下一首
				keyCode = 90;
				break;
			case R.id.iv_playOrPause: // 暂停|播放
				keyCode = 2100;
				break;
			// These two leave keyCode at its previous value; the send below checks the view id and
			// sends a text command for them instead.
			case R.id.softOff:	// 软关机
				break;
			case R.id.closeScreen:	// 关屏
				break;
			}
		}
		// The task below sends this click's code, even if another click changes keyCode first.
		final int code = keyCode;
		// Taps closer together than handleTime are dropped: 300 ms for single codes, 100 ms for
		// double-tap codes, so a double tap at 250 ms is still sent while a repeat tap on OK at
		// 250 ms is not.
		long handleTime = 300;
		if(code == 1919 || code == 2020 || code == 2121 || code == 2222) handleTime = 100;
		// lastClickTime still holds the previous click here, and it is updated after this check
		// whether the send happened or not.
		if(System.currentTimeMillis() - lastClickTime > handleTime) {
			MainActivity.cachedExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if(v.getId() == R.id.closeScreen) {
						netTool.sendCommand(NetTool.serverHost, "关屏\n");
					}else if(v.getId() == R.id.softOff) {
						netTool.sendCommand(NetTool.serverHost, "软关机\n");
					}else {
						netTool.sendCommand(NetTool.serverHost, "//" + code + "\n");
					}
				}
			});
		}
		// 更新时间
		lastClickTime = System.currentTimeMillis();
	}
	
	/**
	 * 初始化活动界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_telecontrol, container, false);
		refreshActivity();
		initViews();
		// 如果WIFI连接且已选中目标但未连接
		if(NetworkUtils.isWifiConnected(activity) && !"".equals(AimsAdapter.selectedAimName) && NetTool.serverHost == null 
				&& !MainActivity.connectPrompted) {
			blackView.setVisibility(View.VISIBLE);
			ImageBucketFragment.connectToDevice(activity);
		}
		if(getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			
		} else {
			musicText.setTextSize(15f);
			speedText.setTextSize(15f);
		}
		netTool = new NetTool(activity);
		vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		return rootView;
	}
	
	/**
	 * 长按监听
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.xia: // 下OK
			// Long presses use a threefold code, for example 202020 for xia, which startPolling
			// then resends.
			keyCode = 202020;
			break;
		case R.id.shang: // 上OK
			keyCode = 191919;
			break;
		case R.id.yinyue: // 音乐OK
			keyCode = 212121;
			break;
		case R.id.kuaisu: //长按快速
			keyCode = 222222;
			break;
		}
		// Sends the long-press code at once and then every 100 ms until the release click cancels
		// pollTimer.
		startPolling(100);
		// Returning false lets Android also deliver the normal click on release, which onClick
		// uses to stop the repeats.
		return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Without a host the screen is covered by blackView and the no-wifi text, and both status
		// layers are hidden.
		if (NetTool.serverHost == null) {
			noWifiText.setVisibility(View.VISIBLE);
			blackView.setVisibility(View.VISIBLE);
			curLayout.setVisibility(View.INVISIBLE);
			statusLayout.setVisibility(View.INVISIBLE);
		} else {
			blackView.setVisibility(View.INVISIBLE);
		}
	}	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 控制显 | 隐状态览
	 */
	private TimerTask hideTask;
	private Timer hideTimer;
	/**
	 * Arms a one-shot task that posts message 1 after delay milliseconds; any pending task is
	 * cancelled first, so at most one is waiting.
	 */
	public void scheduleHide(int delay) {
		if(hideTask != null) hideTask.cancel(); 
		hideTask = new TimerTask() {
			@Override
			public void run() {
				uiHandler.sendEmptyMessage(1);
			}
		};
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		// Because message 1 calls this again, the show and hide cycle keeps itself going once
		// started.
		hideTimer.schedule(hideTask, delay);
	}
	
	/**
	 * Cancels the hide task and both timers and nulls them, so the next scheduleHide or
	 * startPolling builds a new Timer.
	 */
	public void cancelTimers() {
		if(hideTask != null) {
			hideTask.cancel();
			hideTask = null; 
		}
		if(hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if(pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	
}
