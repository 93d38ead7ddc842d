/*
 * Connects the native game to a billing layer and a few Android popups. Native code calls the
 * static send_* methods, which post a message code to the main-thread handler. The handler opens a
 * purchase dialog through Billing with a short order code. Billing then reports back through
 * mHandler, whose callbacks grant the item by queuing a native call on the GL thread and show a
 * toast. Every static entry point needs the shared static instance, which is set in onCreate. The
 * static once flag keeps at most one "nt" purchase open at a time.
 */
package cn.beldatra.PetRescue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mok.billing.HandlerAbstract;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PetRescue extends Cocos2dxActivity {
	/**
	 * Assigned in onCreate; every static sender checks it for null and silently drops the request
	 * until the activity has been created.
	 */
	private static PetRescue instance = null;
	
	/**
	 * The same activity as instance, kept as a Context for Billing calls and toasts.
	 */
	private Context mContext;
	
	/**
	 * Passed to MobclickAgent.onResume together with a custom id on every resume.
	 */
	private static String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage runs on the main thread where dialogs and toasts may be shown. Each purchase
	 * code maps to one order code, and that same string comes back as orderId in the mHandler
	 * callbacks. A new item must therefore be added to both chains with an identical string, e.g.
	 * HAMMER sends "hr" and onSuccess matches "hr" to call modifyHammer.
	 */
	public Handler handler = new Handler(){
	      @Override
	      public void handleMessage(Message msg) {
	           if(msg.what ==SPREE){
	        	   showBillingDialog(mContext, "dlb");
	           }else if(msg.what == HAMMER){
	        	   showBillingDialog(mContext, "hr");
	           }else if(msg.what == BALLOON){
	        	   showBillingDialog(mContext, "bn");
	           }else if(msg.what == ROCKET){
	        	   showBillingDialog(mContext, "rt");
	           }else if(msg.what == BOUNCE){
	        	   showBillingDialog(mContext, "be");
	           }else if(msg.what == PLIERS){
	        	   showBillingDialog(mContext, "ps");
	           }else if(msg.what == BUCKET){
	        	   showBillingDialog(mContext, "bt");
	           }else if(msg.what == PETS){
	        	   showBillingDialog(mContext, "pt");
	           }else if(msg.what == STEPS){
	        	   showBillingDialog(mContext, "ss");
	           }else if(msg.what == HEART){
	        	   showBillingDialog(mContext, "ht");
	           }else if(msg.what == KEY){
	        	   showBillingDialog(mContext, "ky");
	           }else if(msg.what == UNLOCK){
	        	   showBillingDialog(mContext, "js");
	           }else if(msg.what == DIAMOND){
	        	   showBillingDialog(mContext, "dd");
	           }else if(msg.what == NEXT){
	        	   // 下一关的订购同一时间只弹出一次，结果回调后复位
	        	   if(once){
	        		   // The flag is cleared before the dialog opens, so any NEXT message arriving
	        		   // before a result is dropped. It becomes true again only in the "nt"
	        		   // branches of onSuccess, onCancel and onFail; if none of them runs, later
	        		   // NEXT requests keep being ignored.
	        		   once = false;
	        		   showBillingDialog(mContext, "nt");
	        	   }
	           } else if(msg.what == UPDATE){
	        	   // The update check runs off the main thread so network work does not block the
	        	   // UI.
	        	   new Thread(){
	   					@Override
	   					public void run() {
	   						// Looper.prepare gives this worker thread a message queue so Handlers
	   						// created on it can work. Looper.loop then blocks, so the thread stays
	   						// alive until that looper is quit.
	   						Looper.prepare();
	   						try {
	   							int networkState = SystemUtils
	   									.checkNetworkType(instance);
	   							// A result of -1 from checkNetworkType is treated as no
	   							// connection, and the update check is skipped. Any exception is
	   							// swallowed, so the loop below is still reached.
	   							if(networkState != -1){
		   							UpdateManager mUpdateManager = new UpdateManager(instance);
		   							mUpdateManager.checkUpdate(instance);
	   							}
	   						} catch (Exception e) {							
	   						}
	   						Looper.loop();
	   					}
	   				}.start();
	           }else if(msg.what == SPREE_0){
	        	   // arg1 carries the 0–5 flag set by send_billing_0_spree; it picks which gift
	        	   // the popup offers.
	        	   pop_0_spree(msg.arg1);
	           }else if(msg.what == POPUP_TIPS){
	        	   // Shown on the main thread because popupTips may be called from the native side
	        	   // on another thread.
	        	   Toast.makeText(instance, "该关卡没有步数限制！", Toast.LENGTH_LONG).show();
	           }
	           
	      }
	};
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both references are set after super.onCreate. Until then, the static senders do nothing
		// and the billing callbacks would have no context.
		instance = this;
		mContext = this;
		// Billing receives mHandler here, which is how purchase results reach the callbacks below.
		new Billing().init(mContext, mHandler);
		Log.i("", "1111111111111");
	}
	
	/**
	 * 显示订购弹窗
	 * @param context 上下文
	 * @param payType 订购类型
	 */
	public void showBillingDialog(Context context, String payType){
	
		instance.mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
			}
		});
		// A fresh Billing object is created per request; the outcome arrives later through
		// mHandler, keyed by the same payType string.
		new Billing().popupWindowAndBilling(context, payType, mHandler);
	}

	/**
	 * Shared between handleMessage, which clears it, and the "nt" callbacks, which set it back to
	 * true.
	 */
	public static boolean once = true;
	/**
	 * 支付结果：Handler处理
	 */
	HandlerAbstract mHandler = new HandlerAbstract(){
		@Override
		public void onSuccess(String orderId, Message msg) {
		super.onSuccess(orderId, msg);
		// Copied into a final local so the queued runnables can read it after this method returns.
		// Only the dlb, hr, bn, rt, be, ps and bt branches pass it on; the other grants take no
		// count.
		final int count = msg.arg1;
		if(orderId.equals("dlb")){
			// queueEvent runs the native grant on the GL rendering thread, where the game engine
			// runs, and the toast is shown right away without waiting for it.
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifySpree(count);
				}
			});
			Toast.makeText(mContext, "恭喜您已领取成功,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("hr")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyHammer(count);
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个锤子,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("bn")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyBalloon(count);
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个爆破气球,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("rt")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyRocket(count);
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个火箭,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("be")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyBounce(count);
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个弹力球,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("ps")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyPliers(count);
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个钳子,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("bt")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyBucket(count);
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个油漆桶,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("pt")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyPets();
				}
			});
			Toast.makeText(mContext, "恭喜您已获得1个宠物道具,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("ss")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifySteps();
				}
			});
			Toast.makeText(mContext, "恭喜您已获得5个步数道具,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("ht")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyHeart();
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3条生命值,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("ky")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyKey();
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个钥匙,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("js")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.openLock();
				}
			});
			Toast.makeText(mContext, "恭喜您已解锁本关卡,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("dd")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.modifyDiamond();
				}
			});
			Toast.makeText(mContext, "恭喜您已获得3个钻石,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}else if(orderId.equals("nt")){
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					PetRescue.nextlevel();
				}
			});
			// Reopens the "nt" path so the next NEXT message can show a dialog again.
			PetRescue.once = true;
			Toast.makeText(mContext, "恭喜您进入下一关,祝您玩的愉快", Toast.LENGTH_LONG).show();
		}
		}
		@Override
		public void onCancel(String orderId, Message msg) {
			// Hammer, balloon, rocket, bounce, pliers and bucket cancellations queue sendMsg to
			// the native side. An "nt" cancellation queues failure and resets once. Every other
			// code only shows a toast.
			super.onCancel(orderId, msg);
			if(orderId.equals("dlb")){
				Toast.makeText(mContext, "亲，你取消了领取大礼包", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("hr")){
				Toast.makeText(mContext, "亲，你取消了锤子购买", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("bn")){
				Toast.makeText(mContext, "亲，你取消了爆破气球购买", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("rt")){
				Toast.makeText(mContext, "亲，你取消了火箭购买", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("be")){
				Toast.makeText(mContext, "亲，你取消了弹力球购买", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("ps")){
				Toast.makeText(mContext, "亲，你取消了钳子购买", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("bt")){
				Toast.makeText(mContext, "亲，你取消油漆桶购买", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("pt")){
				Toast.makeText(mContext, "亲，你取消宠物道具购买", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("ss")){
				Toast.makeText(mContext, "亲，你取消移动步道具购买", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("ht")){
				Toast.makeText(mContext, "亲，你取消生命值购买", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("ky")){
				Toast.makeText(mContext, "亲，你取消钥匙道具购买", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("js")){
				Toast.makeText(mContext, "亲，你取消解锁本关卡", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("dd")){
				Toast.makeText(mContext, "亲，你取消钻石购买", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("nt")){
				Toast.makeText(mContext, "亲，你取消进入下一关", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.failure();
					}
				});
				// Without this reset, every later NEXT message would be ignored, because
				// handleMessage only opens the dialog while once is true.
				PetRescue.once = true;
			}
			
			instance.mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
				}
			});
			
		}
		
		@Override
		public void onFail(String orderId, Message msg) {
			// Uses the same branching as onCancel: sendMsg for the six tool items, failure plus a
			// once reset for "nt", and a toast alone for the rest.
			super.onFail(orderId, msg);
			if(orderId.equals("dlb")){
				Toast.makeText(mContext, "亲，领取大礼包失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("hr")){
				Toast.makeText(mContext, "亲，购买锤子失败，请稍后重试", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("bn")){
				Toast.makeText(mContext, "亲，购买爆破气球失败，请稍后重试", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("rt")){
				Toast.makeText(mContext, "亲，购买火箭失败，请稍后重试", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("be")){
				Toast.makeText(mContext, "亲，购买弹力球失败，请稍后重试", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("ps")){
				Toast.makeText(mContext, "亲，购买钳子失败，请稍后重试", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("bt")){
				Toast.makeText(mContext, "亲，购买油漆桶失败，请稍后重试", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.sendMsg();
					}
				});
			}else if(orderId.equals("pt")){
				Toast.makeText(mContext, "亲，购买宠物道具失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("ss")){
				Toast.makeText(mContext, "亲，购买步数道具失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("ht")){
				Toast.makeText(mContext, "亲，购买生命值失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("ky")){
				Toast.makeText(mContext, "亲，购买钥匙失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("js")){
				Toast.makeText(mContext, "亲，解锁关卡失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("dd")){
				Toast.makeText(mContext, "亲，购买钻石失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else if(orderId.equals("nt")){
				Toast.makeText(mContext, "亲，进入下一关失败，请稍后重试", Toast.LENGTH_LONG).show();
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						PetRescue.failure();
					}
				});
				PetRescue.once = true;
			}			
		}
	};
	
	/**
	 * Message codes run from 1 to 17 and must stay distinct, because handleMessage tests msg.what
	 * against them in order and acts on the first match.
	 */
	public static final int SPREE = 1;
	public static final int HAMMER = 2;
	public static final int BALLOON = 3;
	public static final int ROCKET = 4;
	public static final int BOUNCE = 5;
	public static final int PLIERS = 6;
	public static final int BUCKET = 7;
	public static final int PETS = 8;
	public static final int STEPS = 9;
	public static final int HEART = 10;
	public static final int KEY = 11;
	public static final int UNLOCK = 12;
	public static final int DIAMOND = 13;
	public static final int NEXT = 14;
	public static final int UPDATE = 15;
	public static final int SPREE_0 = 16;
	public static final int POPUP_TIPS = 17;
	

	/**
	 * Each sender builds a Message holding one code and posts it to handler. It may be called from
	 * the native GL thread, and the dialog work then happens later on the main thread. Nothing is
	 * sent while instance is null.
	 */
	public static void send_billing_spree_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.SPREE;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_hammer_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.HAMMER;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_balloon_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.BALLOON;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_bounce_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.BOUNCE;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_rocket_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.ROCKET;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_pliers_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.PLIERS;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_pets_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.PETS;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_bucket_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.BUCKET;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_steps_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.STEPS;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_heart_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.HEART;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_key_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.KEY;
			PetRescue.instance.handler.sendMessage(msg);
		}	
	}
	
	public static void send_billing_openlock_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.UNLOCK;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_diamond_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.DIAMOND;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_next_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.NEXT;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	public static void send_billing_update_msg(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.UPDATE;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	/**
	 * flag travels in arg1 and reaches pop_0_spree unchanged. Values 0–5 select a gift; any other
	 * value shows the popup with the layout's own text and image and grants nothing on OK.
	 */
	public static void send_billing_0_spree(int flag){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.SPREE_0;
			msg.arg1 = flag;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	/**
	 * Changed only by the two setters below, and only once instance has been set.
	 */
	private static boolean isCannotEliminatePop = false;
	public static void set_cannot_eliminate_pop_true(){
		if(PetRescue.instance!=null)
			isCannotEliminatePop = true;
	} 
	
	public static void set_cannot_eliminate_pop_false(){
		if(PetRescue.instance!=null)
			isCannotEliminatePop = false;
	} 
	
	/**
	 * Shows a centered popup and needs no billing. The text and image are chosen by flag, and OK
	 * queues a grant of 3 of the matching tool on the GL thread before dismissing. For example,
	 * flag 2 shows the pliers text with image hj03, and OK calls modifyPliers(3). Cancel only
	 * dismisses.
	 */
	public void pop_0_spree(final int flag){
		LayoutInflater inflater = (LayoutInflater) instance.getSystemService(  
                Context.LAYOUT_INFLATER_SERVICE);  
		// Inflated with a null parent, so the popup is sized by WRAP_CONTENT on both axes.
		View view = inflater.inflate(R.layout.upay_beldatra_dalibao_0, null);  
		final PopupWindow popupWindow = new PopupWindow(view,  
	                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView text = popupWindow.getContentView().findViewById(R.id.text_desc);
        // The text and image switches must stay in step with the grant switch in the OK handler,
        // since all three use the same flag numbering.
        switch(flag){
        case 0:
        	text.setText("立即获得道具礼包：2个火箭，使用火箭可将一列的方块全部消除，您值得拥有！");
        	break;
        case 1:
        	text.setText("立即获得道具礼包：2个气球，使用爆破气球可将相同颜色方块全部消除，您值得拥有！");
        	break;
        case 2:
        	text.setText("立即获得道具礼包：2个钳子，使用钳子可将当前屏幕的网框全部消除，您值得拥有！");
        	break;
        case 3:
        	text.setText("立即获得道具礼包：2个锤子，使用锤子可将当前想消掉的方块消除，您值得拥有！");
        	break;
        case 4:
        	text.setText("立即获得道具礼包：2个弹簧球，使用弹簧球可将一行的方块全部消除，您值得拥有！");
        	break;
        case 5:
        	text.setText("立即获得道具礼包：2个油漆桶，使用油漆桶可将5个不同方块的颜色变成一种色块全部消除，您值得拥有！");
        default:
        	break;
        }
        ImageView img = popupWindow.getContentView().findViewById(R.id.img_desc);
        switch(flag){
        case 0:
        	img.setImageResource(R.drawable.hj01);
        	break;
        case 1:
        	img.setImageResource(R.drawable.hj02);
        	break;
        case 2:
        	img.setImageResource(R.drawable.hj03);
        	break;
        case 3:
        	img.setImageResource(R.drawable.hj04);
        	break;
        case 4:
        	img.setImageResource(R.drawable.hj05);
        	break;
        case 5:
        	img.setImageResource(R.drawable.hj06);
        	break;
        default:
        	break;
        }
        View view_ok = popupWindow.getContentView().findViewById(R.id.btn_0_ok);
        View cannelView = popupWindow.getContentView().findViewById(R.id.btn_0_cancel);
        // Both button lookups are null-checked, so a layout without one of these ids still shows
        // but lacks that action.
        if(view_ok!=null)
        view_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The grant is queued on the GL thread and the popup is dismissed at once on the
				// UI thread, so dismissal does not wait for the native call.
				instance.mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						switch(flag){
				        case 0:
				        	PetRescue.modifyRocket(3);
				        	break;
				        case 1:
				        	PetRescue.modifyBalloon(3);
				        	break;
				        case 2:
				        	PetRescue.modifyPliers(3);
				        	break;
				        case 3:
				        	PetRescue.modifyHammer(3);
				        	break;
				        case 4:
				        	PetRescue.modifyBounce(3);
				        	break;
				        case 5:
				        	PetRescue.modifyBucket(3);
				        default:
				        	break;
				        }
					}
				});
				popupWindow.dismiss();
			}
		});
        if(cannelView!=null)
        cannelView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissal is posted through runOnUiThread, so it always runs on the main thread.
				instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						popupWindow.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Posts POPUP_TIPS so the toast is shown from the main thread whatever thread calls this.
	 */
	public static void popupTips(){
		if(PetRescue.instance!=null){
			Message msg = new Message();
			msg.what = PetRescue.POPUP_TIPS;
			PetRescue.instance.handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onResume() {

		// Native music and sound resume before super.onResume, matching onPause, which closes them
		// before super.onPause.
		ResumeMusic();
		ResumeSound();
		super.onResume();
		 
		MobclickAgent.onResume(instance, UMENG_APPKEY,
				ParamUtils.getCustomId(instance).replace("-", ""));
		// Billing is resumed on every return to the foreground, using a new Billing object as
		// elsewhere.
		new Billing().resume(this);
	}
	@Override
	protected void onPause() {

		CloseMusic();
		CloseSound();
		super.onPause();
		// Paired with the MobclickAgent.onResume call so analytics sessions open and close with
		// the activity.
		MobclickAgent.onPause(instance);
	}
	@Override
	protected void onDestroy() {
		// Billing is torn down before super.onDestroy while the activity is still valid.
		new Billing().destroy(this);
		super.onDestroy();
	}
	
	/**
	 * The native methods are implemented in the library loaded by the static block below. The
	 * grant and result calls among them are only invoked from runnables queued on the GL thread.
	 */
	private static native void CloseMusic();

	private static native void CloseSound();

	private static native void ResumeMusic();

	private static native void ResumeSound();

	private static native void openLock();

	private static native void nextlevel();

	private static native void modifyRocket(int count);

	private static native void modifyPliers(int count);

	private static native void modifyHammer(int count);

	private static native void modifyBucket(int count);

	private static native void modifyBounce(int count);

	private static native void modifyBalloon(int count);

	private static native void modifySteps();
	
	private static native void modifySpree(int count);	

	private static native void modifyPets();

	private static native void modifyKey();

	private static native void modifyHeart();

	private static native void modifyDiamond();
	
	private static native void sendMsg();
	
	private static native void failure();
	
	static {
		// Runs once when the class is loaded, before any native method can be called; if the
		// library is missing, class loading fails.
		System.loadLibrary("game");
	}
}
