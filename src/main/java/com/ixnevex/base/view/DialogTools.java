/*
 * Shows toasts, loading indicators and confirm dialogs for one Activity. Loading comes in two
 * kinds: a modeless popup owned by BaseActivity, and a modal CustomLoadingDialog kept in
 * mLoadingDialog. Every CustomDialog method follows the same order. It dismisses the loading
 * dialog, closes and clears the previous msimpleDialog, and returns if the activity is finishing.
 * It then builds a new dialog from common_confirm_dialog and wraps each button so the dialog is
 * dismissed before the caller's listener runs. Intent and flag overloads build listeners and
 * funnel into these methods, so each instance shows at most one confirm dialog at a time.
 */
package com.ixnevex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.base.BaseActivity;
import com.ixnevex.truck.R;

public class DialogTools {

	/**
	 * Bound to the main looper, so dismissLoadingdialog can be called from any thread and still
	 * touches views on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Used for toasts, the loading indicators and the finishing check in dismissLoadingdialog; the
	 * confirm dialogs use their own activity parameter instead.
	 */
	private Activity context;
	/**
	 * Set only by showModelLoadingDialog; read by loadingDialogIsShow and dismissed by every
	 * confirm-dialog method and dismissLoadingdialog.
	 */
	private CustomLoadingDialog mLoadingDialog;
    /**
     * The single confirm-dialog slot; each confirm method replaces it, and the button wrappers
     * read this field when clicked to dismiss it.
     */
    private  CustomDialog msimpleDialog;
    /**
     * Set by showNoButtonDialogEdit; its default left-button handler dismisses the dialog through
     * this field.
     */
    public  Dialog dialog;


	public DialogTools(Activity context) {
		this.context = context;
	}

	/**
	 * Toast 显示
	 *
	 * @param content
	 */
	public void showToast(String content) {
        Toast.makeText(context,content,Toast.LENGTH_LONG).show();
	}

    /**
     * 显示加载框
     */
    public void showModelessLoadingDialog(boolean cancelable) {
        // The modeless indicator exists only on BaseActivity; for any other Activity this call
        // shows nothing. It never sets mLoadingDialog, so loadingDialogIsShow stays false for it.
        if (context instanceof BaseActivity) {
            BaseActivity bActivity =(BaseActivity)context;
            bActivity.showLoadingPopupWindow(cancelable);
        }
    }

    /**
     * Modeless loading defaults to cancelable, the opposite of the modal default below.
     */
    public void showModelessLoadingDialog() {
        showModelessLoadingDialog(true);
    }

    /**
     * Reports only the modal dialog; the BaseActivity popup is not checked.
     */
    public boolean loadingDialogIsShow() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
	 *
	 * 显示加载框
     *
     * @param cancelable
     */
    public void showModelLoadingDialog(boolean cancelable) {
        // A new dialog is created on every call and overwrites the field, so later dismiss calls
        // reach only the newest one.
        mLoadingDialog = new CustomLoadingDialog(context, R.layout.common_loading_view, R.style.dialog);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /**
     * 显示没按钮的dialog
     */
    public void showNoButtonDialogEdit(String msg, final Activity activity,View view, View.OnClickListener rightProListener, View.OnClickListener leftProListener) {
         // The supplied view must contain pic_left, pic_right and tv_center, or the lookups below
         // return null and fail. The view gets full width and a fixed height of 500, which
         // LayoutParams treats as pixels. This path leaves msimpleDialog and the loading dialogs
         // untouched.
         dialog =new Dialog(activity,R.style.dialog2);
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,500);
        dialog.addContentView(view, linearParams);
        // A caller-supplied left listener replaces the default dismiss, so it must close the
        // dialog itself if needed.
        if(leftProListener!=null){
            view.findViewById(R.id.pic_left).setOnClickListener(leftProListener);
        }else{
            view.findViewById(R.id.pic_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });
        }

        // Set as given; a null listener leaves the right button with no action and does not
        // dismiss.
        view.findViewById(R.id.pic_right).setOnClickListener(rightProListener);
        TextView tvc= (TextView) view.findViewById(R.id.tv_center);
        tvc.setText(msg);
        dialog.show();
    }

    /**
     * Modal loading defaults to not cancelable.
     */
    public void showModelLoadingDialog() {
        showModelLoadingDialog(false);
    }

    public void showOneButtonAlertDialog(String msg, final Activity activity, final boolean isFinishActivity) {
        // The button text defaults to the common_define string resource.
        showOneButtonAlertDialog(msg,activity,activity.getResources().getString(R.string.common_define),isFinishActivity);
    }

    public void showOneButtonAlertDialog(String msg, final Activity activity, String buttonText, final boolean isFinishActivity) {
        // The wrapper in the listener overload always dismisses the dialog; this listener
        // additionally finishes the activity only when the flag is true.
        showOneButtonAlertDialog(msg,activity,buttonText,new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * If intent is null the button only dismisses. Otherwise setFlags replaces any existing flags
     * with REORDER_TO_FRONT, which brings an existing instance of the target forward, then the
     * current activity finishes.
     */
    public void showOneButtonAlertDialog(String msg, final Activity activity, String buttonText, final Intent intent) {
        showOneButtonAlertDialog(msg,activity,buttonText,new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Same steps as the listener overload below, but uses the four-argument CustomDialog
     * constructor. Back and outside touches are both disabled, so only the button closes it.
     */
    public void showOneButtonAlertDialogWithNoCancel(String msg, final Activity activity, String buttonText, final OnClickListener buttonClickListener){
        // Old dialogs are closed before the finishing check, so they are cleared even when nothing
        // new is shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }

        // Showing a dialog for a finishing activity can fail with a window token error, so the
        // method stops here and the slot stays null.
        if (activity.isFinishing()) {
            return;
        }
        msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog, false);
        msimpleDialog.setConfirmButtonText(buttonText);
        msimpleDialog.setCancelable(false);
        msimpleDialog.setCanceledOnTouchOutside(false);
        msimpleDialog.setMessage(msg);
        // The dismiss runs before the callback, so a callback that opens another dialog through
        // this instance starts from a closed one.
        msimpleDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                msimpleDialog.dismiss();

                if (buttonClickListener!=null) {
                    buttonClickListener.onClick(v);
                }
            }
        });
        msimpleDialog.show();
    }

	/**
	 * The one-button form that the other one-button overloads funnel into.
	 */
	public void showOneButtonAlertDialog(String msg, final Activity activity, String buttonText, final OnClickListener buttonClickListener) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (activity.isFinishing()) {
			return;
		}
		msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,false,false);
		msimpleDialog.setConfirmButtonText(buttonText);
        msimpleDialog.setCancelable(false);
        msimpleDialog.setCanceledOnTouchOutside(false);
		msimpleDialog.setMessage(msg);
		msimpleDialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				msimpleDialog.dismiss();

				if (buttonClickListener!=null) {
					buttonClickListener.onClick(v);
				}
			}
		});
		msimpleDialog.show();
	}

    /**
     * A location-failure dialog is the HTML one-button dialog with the location flag set.
     */
    public void showLocationFailedDialog(Spanned msg, final Activity activity,final OnClickListener buttonClickListener) {

        showOneButtonAlertDialogHtml(msg,activity,buttonClickListener,true);

    }

    /**
     * Unlike the String one-button variants, this does not change cancelability, so back-key
     * behaviour is whatever CustomDialog sets by default. The button text is a fixed literal
     * rather than a parameter.
     */
    public void showOneButtonAlertDialogHtml(Spanned msg, final Activity activity, final OnClickListener buttonClickListener,boolean isLocationFailed) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }

        if (activity.isFinishing()) {
            return;
        }
        msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,false);

        if(isLocationFailed){
            msimpleDialog.setLocationFailed();
        }

        msimpleDialog.setConfirmButtonText("确定");
        msimpleDialog.setMessageHtml(msg);
        msimpleDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                msimpleDialog.dismiss();

                if (buttonClickListener!=null) {
                    buttonClickListener.onClick(v);
                }
            }
        });
        msimpleDialog.show();
    }

    /**
     * Delegates with isBackMainActivity false, so no extra is added.
     */
    public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, final Intent intent1, final Intent intent2) {
        showTwoButtonAlertDialog(msg,activity,leftButtonText,rightButtonText,intent1,intent2,false);
    }

    /**
     * The left button opens intent1 and the right opens intent2. Each reorders its target to the
     * front and finishes the current activity, but only when that intent is non-null; a null
     * intent makes its button just dismiss.
     */
    public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, final Intent intent1, final Intent intent2, final boolean isBackMainActivity) {

        showTwoButtonAlertDialog(msg,activity,leftButtonText,rightButtonText,new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent1 != null) {
                    intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    if(isBackMainActivity) {
                        // The boolean extra is added only when requested and only to the left
                        // intent.
                        intent1.putExtra("BOOLEAN_IS_JUMP_TO_HOME", true);
                    }

                    activity.startActivity(intent1);
                    activity.finish();
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent2!=null) {
                    intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent2);
                    activity.finish();
                }
            }
        });
    }

	/**
	 * A color of 0 means the left button keeps the layout's text color.
	 */
	public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, final OnClickListener leftButtonClickListener, final OnClickListener rightButtonClickListener) {
		showTwoButtonAlertDialog(msg,activity,leftButtonText,rightButtonText,leftButtonClickListener,rightButtonClickListener,0);
	}

	/**
	 * The title is hidden in this variant. Callers passing an int as the last argument reach this
	 * overload, and a boolean reaches the gravity variant below.
	 */
	public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, final OnClickListener leftButtonClickListener, final OnClickListener rightButtonClickListener,int leftButtonTextColor) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (activity.isFinishing()) {
			return;
		}
		msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,true);
		msimpleDialog.setLeftButtonText(leftButtonText);
		msimpleDialog.setRightButtonText(rightButtonText);
		msimpleDialog.setMessage(msg);
		msimpleDialog.setViewTitleGone();
		// 0 is a sentinel, so fully transparent (ARGB 0) cannot be set as the left text color
		// here.
		if (leftButtonTextColor != 0) {
            msimpleDialog.setLeftButtonTextColor(leftButtonTextColor);
        }
		msimpleDialog.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				msimpleDialog.dismiss();

				if (leftButtonClickListener!=null) {
					leftButtonClickListener.onClick(v);
				}
			}
		});
		msimpleDialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				msimpleDialog.dismiss();

				if (rightButtonClickListener!=null) {
					rightButtonClickListener.onClick(v);
				}
			}
		});
		msimpleDialog.show();
	}

    /**
     * msg may be a String, which goes to setMessage, or a Spanned, which goes to setMessageHtml.
     * Any other type, including null, leaves the message unset.
     */
    public void showTwoButtonAlertDialogHtml(Object msg, final Activity activity, String leftButtonText, String rightButtonText, final OnClickListener leftButtonClickListener, final OnClickListener rightButtonClickListener) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }

        if (activity.isFinishing()) {
            return;
        }
        msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,true);
        msimpleDialog.setLeftButtonText(leftButtonText);
        msimpleDialog.setRightButtonText(rightButtonText);
        msimpleDialog.setViewTitleGone();
        if(msg instanceof  String){
            msimpleDialog.setMessage((String)msg);
        }else  if(msg instanceof Spanned){
            msimpleDialog.setMessageHtml((Spanned)msg);
        }
        msimpleDialog.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                msimpleDialog.dismiss();

                if (leftButtonClickListener!=null) {
                    leftButtonClickListener.onClick(v);
                }
            }
        });
        msimpleDialog.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                msimpleDialog.dismiss();

                if (rightButtonClickListener!=null) {
                    rightButtonClickListener.onClick(v);
                }
            }
        });
        msimpleDialog.show();
    }

	/**
	 * Despite the parameter name, the flag sets the message TextView's gravity to left. Unlike the
	 * int variant, this one does not hide the title.
	 */
	public void showTwoButtonAlertDialog(String msg, final Activity activity, String leftButtonText, String rightButtonText, final OnClickListener leftButtonClickListener, final OnClickListener rightButtonClickListener, boolean isTitleGravityLeft) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (activity.isFinishing()) {
			return;
		}
		msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,true);
		if (isTitleGravityLeft) {
			msimpleDialog.setMessageTvGravity(Gravity.LEFT);
		}
		msimpleDialog.setLeftButtonText(leftButtonText);
		msimpleDialog.setRightButtonText(rightButtonText);
		msimpleDialog.setMessage(msg);
		msimpleDialog.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				msimpleDialog.dismiss();

				if (leftButtonClickListener!=null) {
					leftButtonClickListener.onClick(v);
				}
			}
		});
		msimpleDialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				msimpleDialog.dismiss();

				if (rightButtonClickListener!=null) {
					rightButtonClickListener.onClick(v);
				}
			}
		});
		msimpleDialog.show();
	}

	/**
	 * 关闭加载框
	 */
	public void dismissLoadingdialog() {
		// Skipped when there is no context or it is finishing. Otherwise the work is posted, so it
		// runs after any pending main-thread work, even when called on the main thread.
		if (context != null && !context.isFinishing()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
                    // Both loading kinds are closed, so one call covers modeless and modal loading
                    // alike.
                    if (context instanceof BaseActivity) {
                        BaseActivity bActivity =(BaseActivity)context;
						bActivity.dismissLoadingPopupWindow();
                    }
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}
			});
		}
	}

    /**
     * The button only dismisses; there is no caller callback, and cancelability is left at the
     * CustomDialog default.
     */
    public void showOneButtonTitleAlertDialog(SpannableStringBuilder msg, final Activity activity,  String buttonText,String title) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }

        if (activity.isFinishing()) {
            return;
        }
        msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,false,true);
        msimpleDialog.setConfirmButtonText(buttonText);
        msimpleDialog.setMessageStyle(msg);
        msimpleDialog.setTitleMsg(title);
        msimpleDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                msimpleDialog.dismiss();

            }
        });
        msimpleDialog.show();
    }

    /**
     * Title background, title text color and title text are applied after the message and before
     * the listeners.
     */
    public void showTwoButtonAlertDialogWithTitleBackground(String title,Object msg, final Activity activity, String leftButtonText, String rightButtonText, int titleBackground, int titleTextColor, final OnClickListener leftButtonClickListener, final OnClickListener rightButtonClickListener) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        if (msimpleDialog != null) {
            msimpleDialog.dismiss();
            msimpleDialog = null;
        }

        if (activity.isFinishing()) {
            return;
        }
        msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,true,true);
        msimpleDialog.setLeftButtonText(leftButtonText);
        msimpleDialog.setRightButtonText(rightButtonText);
        // A String is shown as plain text and a Spanned through setMessageHtml; other types leave
        // the message unset.
        if(msg instanceof  String){
            msimpleDialog.setMessage((String)msg);
        }else  if(msg instanceof Spanned){
            msimpleDialog.setMessageHtml((Spanned)msg);
        }else if(msg instanceof SpannableStringBuilder){
            msimpleDialog.setMessageStyle((SpannableStringBuilder)msg);
        }
        msimpleDialog.setViewTitleBackground(titleBackground);
        msimpleDialog.setTitleTextColor(titleTextColor);
        msimpleDialog.setTitleMsg(title);

        msimpleDialog.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                msimpleDialog.dismiss();
                if (leftButtonClickListener!=null) {
                    leftButtonClickListener.onClick(v);
                }
            }
        });
        msimpleDialog.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                msimpleDialog.dismiss();
                if (rightButtonClickListener!=null) {
                    rightButtonClickListener.onClick(v);
                }
            }
        });
        msimpleDialog.show();
    }

	/**
	 * Unlike the other two-button variants, the title is made visible and filled through
	 * setTitleText.
	 */
	public void showTwoButtonAlertDialogWithTitle(String msg, final Activity activity, String leftButtonText, String rightButtonText, final OnClickListener leftButtonClickListener, final OnClickListener rightButtonClickListener,String title) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		if (msimpleDialog != null) {
			msimpleDialog.dismiss();
			msimpleDialog = null;
		}

		if (activity.isFinishing()) {
			return;
		}
		msimpleDialog = new CustomDialog(activity, R.layout.common_confirm_dialog, R.style.dialog,true);
		msimpleDialog.setLeftButtonText(leftButtonText);
		msimpleDialog.setRightButtonText(rightButtonText);
		msimpleDialog.setMessage(msg);
        msimpleDialog.setViewTitleVisible();
        msimpleDialog.setTitleText(title);

		msimpleDialog.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				msimpleDialog.dismiss();

				if (leftButtonClickListener!=null) {
					leftButtonClickListener.onClick(v);
				}
			}
		});
		msimpleDialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				msimpleDialog.dismiss();

				if (rightButtonClickListener!=null) {
					rightButtonClickListener.onClick(v);
				}
			}
		});
		msimpleDialog.show();
	}

}
