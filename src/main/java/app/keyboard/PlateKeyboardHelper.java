/*
 * Drives an on-screen KeyboardView for typing a vehicle plate into an EditText instead of the
 * system input method. The constructor looks up the keyboard views in the activity layout, loads a
 * province keyboard and a letter/number keyboard, moves the plate argument's label into the '蒙'
 * key slot, and wires the touch, text and key listeners. Touching the input suppresses the system
 * keyboard and shows this one. keyListener validates each key against the cursor position, inserts
 * characters and switches between the two keyboards. hideKeyboard hides the keyboard and notifies
 * the optional KeyboardHideListener.
 */
package app.keyboard;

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
import com.dorravio.app.home.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 显示自定义键盘 第1位为汉字  第二位为a-z 之后为数字或字母（IO除外）
 */
public class PlateKeyboardHelper {
    public Activity activity;
    public EditText plateInput;
    public KeyboardView keyboardView;
    public LinearLayout keyboardContainer;
    public View outsideView;

    /**
     * Both keyboards share keyboardView, and switchKeyboard chooses which one it displays.
     */
    public Keyboard provinceKeyboard;
    public Keyboard letterKeyboard;

    // 键盘隐藏回调
    public KeyboardHideListener callback;
    /**
     * 键盘隐藏回调接口
     */
    public interface KeyboardHideListener {
        void onKeyboardHide();
    }

    /**
     * These are the key codes of the key first labelled '蒙' and of the key whose label equals the
     * plate argument. Both stay 0 when no such key exists, and onKey uses them to swap the
     * inserted characters so they match the swapped labels.
     */
    public int placeholderKeyCode = 0;
    public int provinceKeyCode = 0;

    /**
     * The activity layout must contain keyboard_view, ll_keyboard_view and keyboard_outView,
     * because findViewById returns null otherwise and the calls on these views below would fail.
     */
    public PlateKeyboardHelper(Activity activity, EditText plateInput,String plate) {
        this.activity = activity;
        this.plateInput = plateInput;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardContainer = (LinearLayout) activity.findViewById(R.id.ll_keyboard_view);
        provinceKeyboard = new Keyboard(activity, R.xml.province_abbreviation);

        letterKeyboard = new Keyboard(activity, R.xml.number_or_letters);

        outsideView = activity.findViewById(R.id.keyboard_outView);

        plateInput.setFocusable(true);
        plateInput.setFocusableInTouchMode(true);

        // 为输入框绑定必要的监听器
        bindInputListeners();

        // Both checks test labelText, which is captured before any change, so the second check
        // never matches a key because of the first relabel. With plate '京', the '蒙' key then reads
        // '京' and the '京' key reads '蒙'. If plate is '蒙', both checks hit the same key, both codes
        // are equal and its label stays '蒙'.
        for (Keyboard.Key key : provinceKeyboard.getKeys()) { // 交换“蒙”键与当前省份键的显示文字
            CharSequence label = key.label;
            if (label != null) {
                String labelText = label.toString();
                if (labelText.equals("蒙")) {
                    placeholderKeyCode = key.codes[0];
                    key.label = plate;
                }

                if (labelText.equals(plate)) {
                    provinceKeyCode = key.codes[0];
                    key.label = "蒙";
                }

                int primaryCode = key.codes[0];
                key.codes[0] = primaryCode;
            }
        }

        // 设置键盘的键位
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        // keyListener is a field initializer, so it is already assigned by the time the
        // constructor body passes it here.
        keyboardView.setOnKeyboardActionListener(keyListener);

        // Tapping the area outside the keyboard hides it.
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

    }


    // 键盘键位的点击响应
    public KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {


        }

        // Code -1 is the done key and -3 is backspace. Any other code is treated as a character to
        // insert at the cursor after the position checks.
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = plateInput.getText();
            int start = plateInput.getSelectionStart();

            if (primaryCode == -1) {
                // 完成
                hideKeyboard();
            } else if (primaryCode == -3) {
                // 回退
                if (editable != null && editable.length() > 0) {

                    // If the only character left, or the one just before the cursor, is at the
                    // first position, deleting it means the Chinese character must be re-entered,
                    // so the province keyboard returns.
                    if (editable.length() == 1) {
                        switchKeyboard(false);
                    } else if (start == 1) {
                        switchKeyboard(false);
                    }

                    // Removes the character before the cursor; at position 0 nothing is deleted.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else {

                //车牌号 第一位只能填汉字  第二位 只能输入字母（IO除外）  之后不能输入IO和汉字
                if (start == 0 && Character.toString((char) primaryCode).matches(".*[0-9A-Z]+.*")) {
                    // A rejected key inserts nothing. At the first position, a digit or an
                    // uppercase Latin letter brings back the province keyboard.
                    ToastUtil.showToast(activity, "车牌号第一位仅支持中文");
                    switchKeyboard(false);
                    return;
                }
                // At the second position, digits, I, O and characters in the 一-龥 range are
                // rejected and the letter keyboard is shown. Each test is run on a one-character
                // string, so the surrounding .* only turn it into a containment check.
                if (start == 1 && Character.toString((char) primaryCode).matches(".*[0-9IO一-龥]+.*")) {
                    ToastUtil.showToast(activity, "车牌号第二位仅支持英文，IO除外");
                    switchKeyboard(true);
                    return;
                }
                // From the third position on, only I, O and Chinese characters are rejected;
                // digits and the other letters pass.
                if (start > 1 && Character.toString((char) primaryCode).matches(".*[IO一-龥]+.*")) {
                    ToastUtil.showToast(activity, "车牌号不支持输入IO");
                    switchKeyboard(true);
                    return;
                }

                //车牌号 共7位 输入完毕隐藏键盘
                if (editable.length() > 6) {
                    // A length above 6 means seven characters are already present, so the key is
                    // dropped and the keyboard hides. The check uses total length, not the cursor
                    // position.
                    ToastUtil.showToast(activity, "车牌号已填写完毕");
                    hideKeyboard();
                    return;
                }
                //布局最左侧使用蒙 如果用户输入蒙的话 替换为布局中选中的省名缩写
                if (placeholderKeyCode == primaryCode) {
                    // Key codes are inserted as chars, so the slot relabelled with the plate
                    // inserts the plate key's character and vice versa. This keeps the text equal
                    // to the label the user pressed.
                    editable.insert(start, Character.toString((char) provinceKeyCode));
                } else if (provinceKeyCode == primaryCode) {
                    editable.insert(start, Character.toString((char) placeholderKeyCode));
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
                //输入框中只有一个字符时  切换到字母数字键盘
                if (plateInput.getText().toString().matches("[\\x00-\\xff\\u4e00-\\u9fa5]")) {
                    // The regex must match the whole text, so it holds only when the field has
                    // exactly one character in 0x00-0xFF or in the 一-龥 range. For example, after
                    // '京' is entered into an empty field, the letter keyboard appears.
                    switchKeyboard(true);
                }

            }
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
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * Only changes which keyboard the shared view displays; visibility is left untouched.
     */
    private void switchKeyboard(boolean isLetter) {
        if (isLetter) {
            keyboardView.setKeyboard(letterKeyboard);
        } else {
            keyboardView.setKeyboard(provinceKeyboard);
        }
    }

    /**
     * 监听布局变化并滚动内容视图
     */

    private void addKeyboardLayoutListener(final View contentView, final View triggerView) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 保存当前界面中可见区域的大小
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);

                // 根视图高度大于100时滚动界面
                int screenHeight = contentView.getRootView().getHeight();
                if (screenHeight > 100) {
                    // 获取触发视图在窗口中的位置
                    int[] location = new int[2];
                    triggerView.getLocationInWindow(location);

                    // 按触发视图的高度滚动
                    contentView.scrollTo(0, triggerView.getHeight());
                } else {
                    // 还原界面
                    contentView.scrollTo(0, 0);
                }
            }
        });
    }

    // 为输入框绑定必要的监听器
    private void bindInputListeners() {
        // Returning false lets the EditText still handle the touch itself, for example to place
        // the cursor, after the custom keyboard is shown.
        plateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                plateInput.requestFocus();
                plateInput.setCursorVisible(true);
                disableSystemKeyboard();
                showKeyboard();
                return false;
            }
        });

        plateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Seven characters is a full plate, so the keyboard hides on its own, matching the
                // length check in onKey.
                if (editable.length() == 7) {
                    if (isKeyboardShowing()) {
                        hideKeyboard();
                    }
                }
            }
        });
    }

    /**
     * Returns {x, y, width, height}: the screen position plus a size measured with UNSPECIFIED
     * specs. That size is the view's desired size without parent limits, not its laid-out size,
     * and calling measure re-measures the view.
     */
    public int[] getViewLocationAndSize(View view) {
        int[] result = new int[4]; // 用于存储位置和大小：x, y, width, height

        // 获取View相对于屏幕的位置（左上角坐标）
        int[] location = new int[2]; // 用于存储x和y的数组
        view.getLocationOnScreen(location);
        result[0] = location[0]; // x
        result[1] = location[1]; // y

        // 测量View的大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        result[2] = view.getMeasuredWidth(); // width
        result[3] = view.getMeasuredHeight(); // height

        return result;
    }

    /**
     * 隐藏自定义键盘
     */
    public void hideKeyboard() {
        // The callback fires on every call, even when the keyboard is already hidden.
        if (callback != null) {
            callback.onKeyboardHide();
        }
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE keeps the container's layout space, unlike GONE.
            keyboardContainer.setVisibility(View.INVISIBLE);
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 禁止系统键盘弹出
     */
    public void disableSystemKeyboard() {
        // Hides system input for the whole window, then turns off show-on-focus for plateInput
        // through the method for the running API level, found by reflection. Below API 14, or when
        // the method is not found, TYPE_NULL is used instead. Other reflection failures are only
        // printed and leave the input type unchanged.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16) {
            // 4.1
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            plateInput.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                // getMethod also finds inherited public methods, which is why it is looked up on
                // EditText.
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName,
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(plateInput, false);
            } catch (NoSuchMethodException e) {
                plateInput.setInputType(InputType.TYPE_NULL);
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
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The hide request needs a focused view with a window token; without one nothing
            // happens.
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 自定义键盘是否显示
     */
    public boolean isKeyboardShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    // 设置键盘隐藏监听器
    public void setKeyboardHideListener(KeyboardHideListener listener) {
        this.callback = listener;
    }

    /**
     * 显示自定义键盘
     */
    public void showKeyboard() {
        // Only a hidden keyboard is made visible, but any system soft input is hidden in both
        // cases.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            keyboardContainer.setVisibility(View.VISIBLE);
            Rect r = new Rect();
            plateInput.getWindowVisibleDisplayFrame(r);
            // 获取键盘视图的高度
            int keyboardViewHeight = keyboardView.getHeight();
            // 获取编辑框布局的高度
            int[] viewLocationAndSize = getViewLocationAndSize(plateInput);
            int keyboardHeight = viewLocationAndSize[3];
        }
        hideSoftInput();
    }
}
