/*
 * Validates user-entered strings against fixed formats and checks bank card numbers with the Luhn
 * digit sum. Most isXxx methods compile one of the pattern constants on every call and return
 * Matcher.matches(), so a pattern must cover the whole input, and empty input matches none of
 * them. isCarNo, verifyPhone and isMobile add plain string checks, and isPhone accepts either of
 * two patterns. getBankCardCheckCode computes a check digit that checkBankCard compares with a
 * card's last digit. luhmCheck repeats the same sum on its own and returns one of the message
 * constants instead of a boolean.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证方法的工具类
 */
public class ProvingUtil {

    //数字英文中文
    public static final String CHINESE_NUMBER_ENGLISH = "[\\sA-Za-z0-9\u4E00-\u9FA5'\"{}\\$\\_\\|\\+\\^\\%\\-\\=\\@\\#\\~\\`\\、\\/\\<\\>\\(\\)\\[\\]\\*&.?!,，…:;。；，：“”（）、？《》]+$";
    //字母或数字
    public static final String EnglishAndNum = "[A-Za-z0-9]+$";
    //数字
    public static final String Num = "[0-9]+$";
    //中文和数字
    public static final String ChineseAndNum = "[0-9\u4E00-\u9FA5\\.\\,\\;\\/\\-\\。\\，\\；\\-]+$";
    /**
     * Same set as ChineseAndNum plus ASCII letters: digits, CJK ideographs U+4E00 to U+9FA5, and
     * the listed ASCII and full-width separators.
     */
    public static final String ADDRESS = "[A-Za-z0-9\u4E00-\u9FA5\\.\\,\\;\\/\\-\\。\\，\\；\\-]+$";
    //数字英文中文
    public static final String CHINESE_NUMBER_ENGLISH2 = "[A-Za-z0-9\u4E00-\u9FA5]+$";
    //身份证号
    public static final String IDCARD = "[0-9X]+$";
    //纳税人识别号
    public static final String Taxpayer = "[0-9A-Z&&[^IOZSV]]+$";
    //VIN
    public static final String VIN = "[A-Za-z0-9&&[^IOQioq]]+$";
    //验证码
    public static final String Verification = "[0-9]$";
    /**
     * One or more landline forms. Each form is a 7 to 8 digit number, optionally led by a 3 to 4
     * digit area code and hyphen, and optionally followed by a hyphen and a 1 to 4 digit
     * extension. The trailing + lets several such forms follow one another.
     */
    public static final String Phone = "((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))+$";
    /*电话号码*/
    public static final String REGEX_MOBILE = "(0|86|17951)?(1)[0-9]{10}$";


    /**
     * 签名
     */
    public static final String NAME = "[A-Za-z\u4E00-\u9FA5\\·]+$";

    /*身份证*/
    public static final String REGEX_ID_CARD = "(^\\d{15}+$)|(^\\d{17}([0-9]|X)$)";

    /*邮箱*/
    public static final String REGEX_EMAIL = "([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}+$";

    /*账号*/
    public static final String REGEX_USERNAME = "[a-zA-Z]\\w{1,20}$";

    /*中文*/
    public static final String REGEX_CHINESE = "[\u4e00-\u9fa5]+$";

    /*IP地址*/
    public static final String REGEX_IP_ADDR = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";

    /*密码*/
    public static final String REGEX_PASSWORD = "[a-zA-Z0-9]+$";

    /*链接*/
    public static final String REGEX_URL = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
    /*车牌*/
    public static final String REGEX_CAR_NUMBER = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z&&[^IO]]{1}[A-Z&&[^IO]]{1}[A-Z0-9&&[^IO]]{4}[A-Z0-9挂学警港澳&&[^IO]]{1}+$";


    /********************************************************************************************/
    /**
     * 签名
     *
     * @param temp
     * @return
     */
    public static boolean isName(String temp) {
        // NAME allows only ASCII letters, CJK ideographs and the middle dot '·', so any space or
        // digit makes this return false.
        Pattern pattern = Pattern.compile(NAME);
        Matcher matcher = pattern.matcher(temp);
        return matcher.matches();

    }

    /**
     * 数字英文中文
     *
     * @param temp
     * @return
     */
    public static boolean isChineseOrEnglishOrNumber(String temp) {
        // The class takes letters, digits, CJK ideographs, whitespace and a long list of ASCII and
        // full-width punctuation, so the result is false only for empty input or a character
        // outside that list.
        Pattern pattern = Pattern.compile(CHINESE_NUMBER_ENGLISH);
        Matcher matcher = pattern.matcher(temp);
        return matcher.matches();

    }

        /**
     * 数字英文中文（不含符号）
     *
     * @param strL
     * @return
     */
    public static boolean isChineseOrEnglishOrNumber2(String strL) {
        // Unlike isChineseOrEnglishOrNumber, no whitespace or punctuation is allowed, so a single
        // space anywhere gives false.
        Pattern pattern = Pattern.compile(CHINESE_NUMBER_ENGLISH2);
        Matcher matcher = pattern.matcher(strL);
        return matcher.matches();

    }


    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit or an uppercase X. A lowercase x
     * or any other length gives false, and no checksum is computed over the digits.
     */
    public static boolean isIDCard(String str) {
        Pattern pattern = Pattern.compile(REGEX_ID_CARD);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    /**
     * 车牌号
     *
     * @param str
     * @return
     */
    public static boolean isCarNumber(String str) {
        Pattern pattern = Pattern.compile(REGEX_CAR_NUMBER);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    /**
     * 车牌号（首字为省份简称，共7位，不含I和O）
     *
     * @param str
     * @return
     */
    public static boolean isCarNo(String str) {
        // Null and empty input are rejected before substring(0, 1) runs, since that call would
        // throw on an empty string. The first character must also appear in this list.
        if (str != null && !str.equals("")
                && "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼甲乙丙己庚辛壬寅辰戊午未申"
                .contains(str.substring(0, 1))) {
            String rest = str.substring(1, str.length());
            // The regex fixes the shape: one CJK ideograph, one uppercase letter, then five
            // uppercase letters, digits or underscores, for seven characters in all.
            if (!rest.contains("I") && !rest.contains("i") && !rest.contains("O") && !rest.contains("o")
                    && str.length() == 7 && str.matches("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$")) {
                return true;
            }
        }
        // Reached for null, empty, an unlisted first character, or any failed check.
        return false;
    }


    /**
     * 邮箱
     *
     * @param str
     * @return
     */
    public static boolean isEmail(String str) {
        // The local part is runs of letters and digits, each optionally followed by one '-', '|'
        // or '.', ending in a letter or digit. The domain is one or more labels each followed by a
        // dot, then a final part of two or more letters.
        Pattern pattern = Pattern.compile(REGEX_EMAIL);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }


    /**
     * 验证码
     *
     * @param str
     * @return
     */
    public static boolean isVerification(String str) {
        // Verification is one character class with no repetition, so only a one-digit string
        // returns true.
        Pattern pattern = Pattern.compile(Verification);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    /**
     * 纳税人识别号
     *
     * @param str
     * @return
     */
    public static boolean isTaxpayer(String str) {
        // Accepts digits and uppercase letters except I, O, Z, S and V. Lowercase letters give
        // false, and the length is not limited.
        Pattern pattern = Pattern.compile(Taxpayer);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    /**
     * VIN
     *
     * @param str
     * @return
     */
    public static boolean isVIN(String str) {
        // Letters of either case and digits, minus I, O and Q in both cases. Any length of one or
        // more passes.
        Pattern pattern = Pattern.compile(VIN);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }


    /**
     * 字母或数字
     *
     * @param str
     * @return
     */
    public static boolean isEnglishAndNum(String str) {
        // Only ASCII letters and digits, in any mix, at least one character.
        Pattern pattern = Pattern.compile(EnglishAndNum);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    /**
     * 中文和数字
     *
     * @param str
     * @return
     */
    public static boolean isChineseAndNum(String str) {
        // Digits, CJK ideographs and the separators . , ; / - and full-width 。，；, but no ASCII
        // letters.
        Pattern pattern = Pattern.compile(ChineseAndNum);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    /**
     * 地址
     *
     * @param str
     * @return
     */
    public static boolean isAddress(String str) {
        Pattern pattern = Pattern.compile(ADDRESS);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }


    /**
     * 账号
     *
     * @param str
     * @return
     */
    public static boolean isUserName(String str) {
        // The first character must be a letter, followed by 1 to 20 letters, digits or
        // underscores, so valid lengths run from 2 to 21.
        Pattern pattern = Pattern.compile(REGEX_USERNAME);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }


    /**
     * 密码
     *
     * @param str
     * @return
     */
    public static boolean isPassword(String str) {
        // Only letters and digits, with no limit beyond at least one character.
        Pattern pattern = Pattern.compile(REGEX_PASSWORD);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }


    /**
     * 中文
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        // Only characters in U+4E00 to U+9FA5, so any digit, letter or punctuation gives false.
        Pattern pattern = Pattern.compile(REGEX_CHINESE);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * IP地址
     *
     * @param str
     * @return
     */
    public static boolean isIPAddress(String str) {
        Pattern pattern = Pattern.compile(REGEX_IP_ADDR);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isUrl(String str) {
        Pattern pattern = Pattern.compile(REGEX_URL);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 电话号码 true 是手机 false 为不符合规则
     *
     * @param temp
     * @return
     */
    public static boolean isMobile(String temp) {
        // TextUtils.isEmpty covers both null and "", so null returns false here instead of
        // reaching pattern.matcher.
        if (TextUtils.isEmpty(temp)) {
            return false;
        }
        // REGEX_MOBILE allows an optional 0, 86 or 17951 prefix before an 11-digit number starting
        // with 1.
        Pattern pattern = Pattern.compile(REGEX_MOBILE);
        Matcher matcher = pattern.matcher(temp);
        return matcher.matches();
    }

    /**
     * 手机号快速判断：11位且以1开头
     *
     * @param phone
     * @return
     */
    public static boolean verifyPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            char[] phoneNum = phone.toCharArray();
            // Only the length and the first character are tested. The other ten characters are not
            // checked to be digits.
            if (phone.length() == 11 && phoneNum != null && phoneNum.length>0 && '1' == phoneNum[0]) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Returns true when either the landline pattern Phone or REGEX_MOBILE matches. Both patterns
     * are evaluated on every call.
     */
    public static boolean isPhone(String str) {

        Pattern pattern = Pattern.compile(Phone);
        Matcher matcher = pattern.matcher(str);
        boolean telephone = matcher.matches();
        pattern = Pattern.compile(REGEX_MOBILE);
        matcher = pattern.matcher(str);
        boolean iphone = matcher.matches();
        return (telephone || iphone);

    }

    /**
     * 数字
     *
     * @param str
     * @return
     */
    public static boolean isNum(String str) {
        // Digits 0 to 9 only, at least one. Signs, spaces and decimal points give false.
        Pattern pattern = Pattern.compile(Num);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }


    /**
     * luhmCheck returns SUCCESS on a pass and one of the three messages below otherwise, so
     * callers compare the result with SUCCESS rather than testing a boolean.
     */
    public final static String SUCCESS = "true"; //验证通过
    /**
     * Returned when the length is outside 16 to 19. This check runs before any digit test.
     */
    public final static String BAD_LENGTH = "银行卡号长度必须在16到19之间";
    public final static String NOT_NUMBER = "银行卡必须全部为数字";
    public final static String ILLEGAL_NUMBER = "银行卡不符合规则";


    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     * 该校验的过程：
     * 1、从卡号最后一位数字开始，逆向将奇数位(1、3、5 等等)相加。
     * 2、从卡号最后一位数字开始，逆向将偶数位数字，先乘以2（如果乘积为两位数，将个位十位数字相加，即将其减去9），再求和。
     * 3、将奇数位总和加上偶数位总和，结果应该可以被10整除。
     *
     * @param nonCheckCodeCardId
     * @return
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Returns 'N' for null, blank or any non-digit input. The \d+ test runs on the untrimmed
        // string, so leading or trailing spaces also give 'N'.
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the right starting at 0. Digits at even j, including the rightmost digit
        // of the body, are doubled, because once the check digit is appended they become every
        // second digit from the right.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // Adds the two digits of the doubled value. For example, 8 doubled is 16 and
                // becomes 1 + 6 = 7, while values under 10 stay unchanged.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Worked example: body 7992739871 sums to 67, and 67 % 10 = 7, so the check digit is 10 -
        // 7 = 3. A sum ending in 0 gives '0' rather than 10.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }


    /**
     * 校验银行卡卡号
     *
     * @param cardId
     * @return
     */
    public static boolean checkBankCard(String cardId) {
        try {
            // Drops the last character and recomputes the check digit from the rest. An empty
            // cardId makes substring throw and null makes length() throw; both end in the catch
            // and return false.
            char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
            if (bit == 'N') {
                return false;
            }
            // The card passes only if its own last character equals the computed digit character.
            return cardId.charAt(cardId.length() - 1) == bit;
        } catch (Exception e) {
        }

        // Reached only after an exception, such as from empty or null input.
        return false;
    }


    /**
     * 用 Luhn 算法校验银行卡号（长度16到19位，全部为数字）
     * <p>
     * * @param str
     * 输入的字符串信息
     * * @return String
     * - 校验通过返回"true"，否则返回错误信息.
     */
    public static String luhmCheck(String str) {

        int luhmSum = 0;
        // Length is tested first, so any string of the wrong length gets BAD_LENGTH, even one
        // containing letters. Only a 16 to 19 character string can get NOT_NUMBER.
        if (str.length() < 16 || str.length() > 19) {
            return BAD_LENGTH;
        } else {
            // 对非数字的校验
            Pattern p2 = Pattern.compile("[0-9]*");
            // [0-9]* with matches() accepts only digits. Empty input never gets here because of
            // the length check.
            Matcher m2 = p2.matcher(str);
            if (!m2.matches()) {
                return NOT_NUMBER;
            }

            //取出最后一位（与luhm进行比较）

            int lastNum = Integer.parseInt(str.substring(str.length() - 1, str.length()));

            //前15或18位
            str = str.substring(0, str.length() - 1);

            //前15或18位倒序存进数组
            int arr[] = new int[str.length()];
            // Stores the body digits reversed, so arr[0] is the digit just left of the check
            // digit. temp[i] - 48 turns '0' to '9' into 0 to 9.
            char[] temp = str.toCharArray();
            for (int i = 0; i < temp.length; i++) {
                arr[(arr.length) - i - 1] = temp[i] - 48;
            }
            //奇数位*2的积 <9
            int arr1[] = new int[arr.length];
            //奇数位*2的积 > 9
            int arr2[] = new int[arr.length];
            //偶数位数组
            int arr3[] = new int[arr.length];

            for (int i = 0; i < arr.length; i++) {
                // Even i (odd 1-based position from the right) is doubled, the same rule as j % 2
                // == 0 in getBankCardCheckCode. Each index is filled in only one of arr1, arr2 and
                // arr3, and the others stay 0.
                if ((i + 1) % 2 == 1) {//奇数位
                    // Doubled values are even, so this splits them into 0 to 8 for arr1 and 10 to
                    // 18 for arr2.
                    if (arr[i] * 2 < 9) {
                        arr1[i] = arr[i] * 2;
                    } else {
                        arr2[i] = arr[i] * 2;
                    }
                } else {//偶数位
                    arr3[i] = arr[i];
                }
            }
            //奇数位*2 >9 的分割之后的数组个位数
            int[] arr4 = new int[arr2.length];
            //奇数位*2 >9 的分割之后的数组十位数
            int[] arr5 = new int[arr2.length];
            // Splits each doubled value of 10 or more into ones and tens. Zero entries in arr2 add
            // 0 to both.
            for (int i = 0; i < arr2.length; i++) {
                arr4[i] = arr2[i] % 10;
                arr5[i] = arr2[i] / 10;
            }
            //奇数位*2 < 9 的数组之和
            int sumOddNumber1 = 0;
            // The four sums together give the Luhn digit sum, since each doubled value from 10 to
            // 18 contributes 1 plus its ones digit.
            for (int i = 0; i < arr1.length; i++) {
                sumOddNumber1 = sumOddNumber1 + arr1[i];
            }

            //偶数数组之和
            int sumEvenNumberArr3 = 0;
            for (int i = 0; i < arr3.length; i++) {
                sumEvenNumberArr3 = sumEvenNumberArr3 + arr3[i];
            }

            //奇数位*2 >9 的分割之后的数组个位数之和
            int sumArr4 = 0;
            for (int i = 0; i < arr4.length; i++) {
                sumArr4 = sumArr4 + arr4[i];
            }
            //奇数位*2 >9 的分割之后的数组十位数之和
            int sumArr5 = 0;
            for (int i = 0; i < arr5.length; i++) {
                sumArr5 = sumArr5 + arr5[i];
            }
            //最后所有数的和
            luhmSum = sumOddNumber1 + sumEvenNumberArr3 + sumArr4 + sumArr5;

            // A sum ending in 0 becomes 10, so that 10 - luhmSum below gives 0 rather than 10. For
            // example, 70 yields check digit 0, and 67 yields 10 - 7 = 3.
            if (luhmSum % 10 == 0) { // 如果能被10整除，则最后一位为10

                luhmSum = 10;
            } else {
                luhmSum = luhmSum % 10;
            }
            // 校验位
            int luhm = 10 - luhmSum;

            // 对各种错误进行校验
            if (lastNum == luhm) {

                return SUCCESS;
            } else {

                return ILLEGAL_NUMBER;
            }
        }

    }
}
