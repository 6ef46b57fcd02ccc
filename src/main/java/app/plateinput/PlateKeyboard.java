/*
 * Provides an in-app keyboard for typing a seven-character vehicle plate into one EditText instead
 * of the system input method. The constructor loads a province layout and a digit-and-letter
 * layout, swaps two labels so defaultProvince sits where the "蒙" key was, and binds touch, text
 * and key listeners. Touching the field suppresses the system keyboard and shows this one. Each
 * key press is checked against the cursor position, and the layouts switch around the first
 * character. The keyboard hides when seven characters are present, on the done key, or on a tap on
 * outView.
 */
package app.plateinput;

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
import com.dorravio.app.mine.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 自定义输入键盘
 */
public class PlateKeyboard {

	public Activity activity;

	public EditText editText;
	public View outView;
	//省份简称键盘
	public Keyboard provinceKeyboard;
	//数字字母键盘
	public Keyboard numberKeyboard;
	public KeyboardView keyboardView;
	public LinearLayout keyboardContainer;
	public CloseListener closeListener;
	//省份简称键盘的占位字符keyCode
	public int placeholderKeyCode = 0;
	/**
	 * Code of the key first labelled defaultProvince, which now shows "蒙". It stays 0 if no key
	 * has that label. Together with placeholderKeyCode it lets onKey insert characters that follow
	 * the swapped labels.
	 */
	public int provinceKeyCode = 0;

	/**
	 * 初始化
	 */
	public PlateKeyboard(Activity activity, EditText edittext, String defaultProvince){
		this.activity = activity;
		this.editText = edittext;
		provinceKeyboard = new Keyboard(activity, R.xml.province_abbreviation);
		numberKeyboard = new Keyboard(activity, R.xml.number_or_letters);
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboardContainer = (LinearLayout) activity.findViewById(R.id.ll_keyboard_view);
		outView = activity.findViewById(R.id.keyboard_outView);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		//绑定editText
		bindTouchAndTextListeners();
		//获取软键盘占位字符
		for (Keyboard.Key key : provinceKeyboard.getKeys()) {
			if (key.label != null) {
				// label holds the original text, so both tests see the layout's own labels. If
				// defaultProvince is "蒙", both tests hit one key and the two codes become equal.
				String label = key.label.toString();
				if (label.equals("蒙")) {
					// Only labels swap, not codes: the key now showing defaultProvince still sends
					// placeholderKeyCode, which onKey maps back.
					placeholderKeyCode = key.codes[0];
					key.label = defaultProvince;
				}
				if (label.equals(defaultProvince)) {
					provinceKeyCode = key.codes[0];
					key.label = "蒙";
				}
			}
		}
		//设置键盘
		keyboardView.setKeyboard(provinceKeyboard);
		keyboardView.setEnabled(true);
		//添加键盘事件
		keyboardView.setOnKeyboardActionListener(keyListener);
		outView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
	}

	/**
	 * 键盘按键事件
	 */
	public KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editContent = editText.getText();
			int cursor = editText.getSelectionStart();
			if (primaryCode == -1) {// 完成
				hideKeyboard();
			} else if (primaryCode == -3) {// 回退
				if (editContent != null && editContent.length() > 0) {
					// Emptying the field, or deleting with the cursor at 1, returns to the
					// province layout. With one character and the cursor at 0 the layout switches
					// but nothing is deleted.
					if(editContent.length()==1){
						switchKeyboard(false);
					}else if(cursor==1){
						switchKeyboard(false);
					}
					if (cursor > 0) {
						editContent.delete(cursor - 1, cursor);
					}
				}
			} else {
				// The key becomes a one-character string, so each ".*[...]+.*" test only asks
				// whether that character is in the class. At position 0, digits and capital
				// letters are refused.
				if(cursor == 0  && Character.toString((char) primaryCode).matches(".*[0-9A-Z]+.*")){
					ToastUtil.showToast(activity, "车牌号第一位仅支持中文");
					switchKeyboard(false);
					return;
				}else if(cursor == 1 && Character.toString((char) primaryCode).matches(".*[0-9IO一-龥]+.*")){
					ToastUtil.showToast(activity, "车牌号第二位仅支持英文，IO除外");
					switchKeyboard(true);
					return;
				}else if(cursor > 1 && Character.toString((char) primaryCode).matches(".*[IO一-龥]+.*")){
					ToastUtil.showToast(activity, "车牌号不支持输入IO");
					switchKeyboard(true);
					return;
				}
				// This runs after the position checks, so on a full seven-character plate an
				// invalid key still gets its position message.
				if(editContent.length()>6){
					ToastUtil.showToast(activity, "车牌号已填写完毕");
					hideKeyboard();
					return;
				}
				//将占位字符替换成简称
				if(placeholderKeyCode==primaryCode){
					editContent.insert(cursor, Character.toString((char) provinceKeyCode));
				}else if (provinceKeyCode == primaryCode){
					//将简称替换成占位字符
					editContent.insert(cursor, Character.toString((char) placeholderKeyCode));
				}else{
					editContent.insert(cursor, Character.toString((char) primaryCode));
				}
				// matches() spans the whole text, so this holds only for a single-character field,
				// e.g. right after a province is typed into an empty one.
				if(editText.getText().toString().matches("[\\x00-\\xff\\u4e00-\\u9fa5]")){
					switchKeyboard(true);
				}
			}
		}
		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeUp() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeDown() {

		}
	};

	/**
	 * 切换省份简称和数字字母组合键盘
	 */
	private void switchKeyboard(boolean toNumber){
		if(toNumber){
			keyboardView.setKeyboard(numberKeyboard);
		}else{
			keyboardView.setKeyboard(provinceKeyboard);
		}
	}

	private void keepViewAboveKeyboard(final View view, final View keyboard) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				view.getWindowVisibleDisplayFrame(r);
				int screenHeight = view.getRootView().getHeight();
				if (screenHeight > 100) {
					int[] outLocation = new int[2];
					keyboard.getLocationInWindow(outLocation);
					int keyboardY = keyboard.getHeight();
					view.scrollTo(0, keyboardY);
				} else {
					view.scrollTo(0, 0);
				}
			}
		});
	}

	/**
	 * 给输入框绑定事件
	 */
	private void bindTouchAndTextListeners() {
		//editText获取焦点并且光标显示
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs for every touch event, so the system keyboard is suppressed each time.
				// Returning false lets the EditText still handle the touch, e.g. placing the
				// cursor.
				editText.requestFocus();
				editText.setCursorVisible(true);
				disableSystemInput();
				showKeyboard();
				return false;
			}
		});
		//监听输入框的字符是否达到7位
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only a length of exactly 7 hides the keyboard, and only when it is visible, so
				// the close listener is not called here for a hidden keyboard.
				if (s.length() == 7) {
					if (isKeyboardVisible()) {
						hideKeyboard();
					}
				}
			}
		});
	}

	/**
	 * 获取一个控件的坐标，宽高
	 */
	public int[] getViewRect(View v) {
		// Returns {x, y, width, height}: the screen position, plus the size the view asks for when
		// measured with UNSPECIFIED specs rather than its laid-out size.
		int[] locationInDrawWindow = new int[4];
		int[] outLocation = new int[2];
		// location坐标是指在windows屏幕中的像素坐标
		v.getLocationOnScreen(outLocation);
		locationInDrawWindow[0] = outLocation[0];// View在屏幕中的x
		locationInDrawWindow[1] = outLocation[1];// View在屏幕中的y
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		locationInDrawWindow[2] = v.getMeasuredWidth();// View宽
		locationInDrawWindow[3] = v.getMeasuredHeight();// View高
		return locationInDrawWindow;
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// The listener fires before the visibility check, so every call notifies it, even when the
		// keyboard is already hidden.
		if(closeListener!=null) {
			closeListener.onClose();
		}
		int visibility = keyboardView.getVisibility();
		if(visibility == View.VISIBLE ){
			keyboardContainer.setVisibility(View.INVISIBLE);
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 禁掉系统软键盘
	 */
	public void disableSystemInput(){
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		String methodName = null;
		// API 16 and up use setShowSoftInputOnFocus, and 14 and 15 use setSoftInputShownOnFocus.
		// Below 14 the field falls back to TYPE_NULL.
		if(Build.VERSION.SDK_INT >= 16){
			methodName = "setShowSoftInputOnFocus";
		}else if(Build.VERSION.SDK_INT >= 14){
			methodName = "setSoftInputShownOnFocus";
		}
		if(methodName == null){
			editText.setInputType(InputType.TYPE_NULL);
		}else{
			Class<EditText> cls = EditText.class;
			Method setSoftInputShownOnFocus;
			try {
				// getMethod sees only public methods. If none is found, TYPE_NULL is the fallback,
				// while other reflection errors are only logged.
				setSoftInputShownOnFocus = cls.getMethod(methodName, boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(editText, false);
			} catch (NoSuchMethodException e) {
				editText.setInputType(InputType.TYPE_NULL);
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

	/**
	 * 隐藏系统键盘
	 */
	public void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The focused view and its window token are both null-checked before hiding.
		if(imm.isActive() && activity.getCurrentFocus()!=null){
			if (activity.getCurrentFocus().getWindowToken()!=null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 判断是否显示
	 */
	public boolean isKeyboardVisible(){
		int visibility = keyboardView.getVisibility();
		if(visibility == View.VISIBLE){
			return true;
		}
		return false;
	}

	public void setCloseListener(CloseListener l) {
		this.closeListener = l;
	}

	/**
	 * 显示键盘及遮罩
	 */
	public void showKeyboard(){
		int visibility = keyboardView.getVisibility();
		// Shows the keyboard only when it is hidden, but the system keyboard is dismissed on every
		// call.
		if(visibility == View.GONE||visibility==View.INVISIBLE){
			keyboardView.setVisibility(View.VISIBLE);
			keyboardContainer.setVisibility(View.VISIBLE);
			Rect r = new Rect();
			editText.getWindowVisibleDisplayFrame(r);
			int h2 = keyboardView.getHeight();
			int h1 = getViewRect(editText)[3];
		}
		hideSoftInput();
	}

	/**
	 * 键盘关闭监听
	 */
	public interface CloseListener {
		void onClose();
	}
}
