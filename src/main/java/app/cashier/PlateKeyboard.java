/*
 * Drives an in-app KeyboardView for typing a vehicle plate into an EditText in place of the system
 * input method. The constructor loads a province layout and numberKeyboard, finds the keyboard
 * views in the activity, wires the touch and text listeners, and swaps the label of the "蒙" key
 * with that of the given province's key. Touching the field suppresses the system keyboard and
 * shows this one. keyActionListener then checks each key against the cursor position, inserts its
 * character and switches layouts. The keyboard hides on the done key, on a tap on the overlay
 * view, or once the text reaches seven characters.
 */
package app.cashier;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.main.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 车牌号自定义键盘
 *
 */
public class PlateKeyboard {

	public Activity activity;

	public KeyboardView keyboardView;

	public LinearLayout keyboardLayout;

	public View outView;

	public Keyboard provinceKeyboard;

	public Keyboard numberKeyboard;

	public EditText plateEdit;

	/**
	 * Holds the code of the key first labelled "蒙", which shows the province after the swap. It
	 * stays 0 until the constructor finds that key.
	 */
	public int placeholderCode = 0;

	/**
	 * Holds the code of the key first labelled with the province, which shows "蒙" after the swap.
	 */
	public int provinceCode = 0;

	public PlateKeyboard(Activity activity,EditText plateEdit,String province) {
		this.activity = activity;
		this.plateEdit = plateEdit;
		provinceKeyboard = new Keyboard(activity, R.xml.province_abbreviation);
		numberKeyboard = new Keyboard(activity, R.xml.number_or_letters);
		// These views are looked up on the activity, so the activity's content view holding these
		// ids must already be set.
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboardLayout = (LinearLayout)activity.findViewById(R.id.ll_keyboard_view);
		outView = activity.findViewById(R.id.keyboard_outView);
        // Focus in touch mode lets the touch listener's requestFocus place the cursor.
        plateEdit.setFocusable(true);
        plateEdit.setFocusableInTouchMode(true);
		//业务事件
        bindInputListeners();
        //初始化键盘，将"蒙"键与当前省份键互换
        for (Keyboard.Key key : provinceKeyboard.getKeys()) {
	        if (key.label != null) {
		        String value = key.label.toString();
		        if (value.equals("蒙")) {
			        placeholderCode = key.codes[0];
			        key.label = province;
		        }
		        // value keeps the label read before the first branch ran. Only labels are swapped,
		        // while key codes stay where they were; onKey maps the two codes back.
		        if (value.equals(province)) {
			        provinceCode = key.codes[0];
			        key.label = "蒙";
		        }
		        key.codes[0] = key.codes[0];
	        }
        }
        // Starts on the province layout because the first character must be Chinese.
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        //设置自定义键盘蒙版点击事件
        outView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
	}

    /*获取自定义键盘的点击事件*/
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void swipeUp() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void onText(CharSequence text) {

		}

		@Override
		public void onRelease(int primaryCode) {

		}

		@Override
		public void onPress(int primaryCode) {

		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = plateEdit.getText();
			// The selection start, not the text length, decides which character rules apply, so an
			// edit in the middle is checked by its position.
			int start = plateEdit.getSelectionStart();
			if (primaryCode == -1) {
				// 完成
				hideKeyboard();
			} else if (primaryCode == -3) {
				// 回退
				if (editable != null && editable.length() > 0) {
					// The province layout returns when the deletion will leave the cursor at
					// position 0: either one character is left, or the cursor sits just after the
					// first character.
					if (editable.length() == 1) {
						applyKeyboard(false);
					} else if (start == 1) {
						// 当长度大于1，但是光标在第一位的时候也恢复展示默认键盘
						applyKeyboard(false);
					}

					// With the cursor at 0 there is nothing before it, so nothing is deleted.
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else {
				//逻辑判断
				if (start == 0) {
					// At position 0, a digit or uppercase letter is refused and the province
					// layout is shown again. For example, pressing "A" first only shows the toast.
					if (Character.toString((char) primaryCode).matches(".*[0-9A-Z]+.*")) {
						ToastUtil.showToast(activity,"车牌号第一位仅支持中文");
						applyKeyboard(false);
						return; //第一位数字
					}
				} else if (start == 1) {
					if (Character.toString((char) primaryCode).matches(".*[0-9IO一-龥]+.*")) {
						ToastUtil.showToast(activity,"车牌号第二位仅支持英文，IO除外");
						applyKeyboard(true);
						return; //第二位非数字
					}
				} else if (start > 1) {
					// From position 2 on, digits are accepted and only I, O and Chinese characters
					// are refused.
					if (Character.toString((char) primaryCode).matches(".*[IO一-龥]+.*")) {
						ToastUtil.showToast(activity,"车牌号不支持输入IO");
						applyKeyboard(true);
						return; //第三位及以后数字及I、O
					}
				}

				// More than six characters means the plate already has seven, so nothing is
				// inserted. This matches the seven-character check in afterTextChanged.
				if (editable.length() > 6) {
					ToastUtil.showToast(activity,"车牌号已填写完毕");
					hideKeyboard();
					return;
				}
				// Because only the labels were swapped, each of the two swapped codes inserts the
				// other's character, so the inserted text matches the label that was pressed.
				if (placeholderCode == primaryCode) {
					editable.insert(start, Character.toString((char) provinceCode));
				} else if (provinceCode == primaryCode) {
					editable.insert(start, Character.toString((char) placeholderCode));
				} else {
					editable.insert(start, Character.toString((char) primaryCode));
				}
				//判断是否需要经行切换键盘
				if (plateEdit.getText().toString().matches("[\\x00-\\xff\\u4e00-\\u9fa5]")) {
					applyKeyboard(true);
				}
			}
		}
	};

    private void applyKeyboard(boolean isNumber) {
		if (isNumber) {
			keyboardView.setKeyboard(numberKeyboard);
		} else {
			keyboardView.setKeyboard(provinceKeyboard);
		}
	}
    //实现 view 会随着键盘弹出自动顶起
    private void bindScrollToKeyboard(final View scrollView, final View target){
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                scrollView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = scrollView.getRootView().getHeight();

                if (screenHeight > 100) {
                    // 获取scrollview在窗口的位置
                    int[] location = new int[2];
                    target.getLocationInWindow(location);
                    scrollView.scrollTo(0,target.getHeight());
                } else {
                    scrollView.scrollTo(0,0);
                }
            }
        });
    }

    private void bindInputListeners() {
        // Returning false lets the EditText still handle the touch and place the cursor. The
        // system keyboard is disabled before the custom one is shown.
        plateEdit.setOnTouchListener (new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                plateEdit.requestFocus();
                // 打开光标
                plateEdit.setCursorVisible(true);
                // 如果出现android系统键盘，则隐藏系统键盘
                disableSystemKeyboard();
                showKeyboard();
                return false;
            }
        });

	    //长度改变监测
        plateEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Hides the keyboard as soon as the seventh character lands, but only while it is
				// visible.
				if (editable.length() == 7 && isKeyboardVisible())
					hideKeyboard();
			}
		});
    }

    /**
     * 获取View 的InBounds
     * @param view  view
     * @return view 的 InBounds[leftTopX,leftTopY,viewWidth,viewHeight]
     */
    public int[] getViewBounds(View view){
		// The position comes from getLocationOnScreen. The size comes from a fresh UNSPECIFIED
		// measure, so it is the size the view asks for, and the view's measured size is changed as
		// a side effect.
		int[] viewBounds = new int[4];
        int[] topLocation = new int[2];
        view.getLocationOnScreen(topLocation);
        viewBounds[0] = topLocation[0];
        viewBounds[1] = topLocation[1];
        //重新测量
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //获取一下新测量的宽高
        viewBounds[2] = view.getMeasuredWidth();
        viewBounds[3] = view.getMeasuredHeight();
		return viewBounds;
    }

    public void hideKeyboard() {
        // Hiding uses INVISIBLE, which keeps the keyboard's space in the layout; showKeyboard
        // accepts both GONE and INVISIBLE.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardLayout.setVisibility(View.INVISIBLE);
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 禁用Android 系统键盘 <br/>
     * 通过设置EditText的inputType为InputType.TYPE_NULL。这样，可以防止键盘弹出，但同时也会导致光标不显示，可通过下面代码获得焦点从而让光标显示
     */
    public void disableSystemKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int apiLevel = Build.VERSION.SDK_INT;
        String methodName = null;
        // The method is found by name through reflection: setShowSoftInputOnFocus from API 16, and
        // setSoftInputShownOnFocus on API 14 and 15. Below that, or when the lookup fails,
        // TYPE_NULL is set instead. Other reflection errors are only printed.
        if(apiLevel >= Build.VERSION_CODES.JELLY_BEAN){
            methodName = "setShowSoftInputOnFocus";
        }else if(apiLevel >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            plateEdit.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(plateEdit, false);
            } catch (NoSuchMethodException e) {
                plateEdit.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the system input only when some view has focus and that view has a window token.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE ? true : false;
    }

    public void showKeyboard() {

        int visibility = keyboardView.getVisibility();
        // Only a hidden keyboard is made visible, but the system input is hidden on every call.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.VISIBLE);
            Rect r = new Rect();
            //获取当前界面可视部分
            plateEdit.getWindowVisibleDisplayFrame(r);
            keyboardView.getHeight();
            int[] plateEditInBounds = getViewBounds(plateEdit);
            //软件盘顶起高度
            int moveY = plateEditInBounds[3];
        }
        hideSoftInput();
    }
}
