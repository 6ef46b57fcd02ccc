package com.dorravio.app.bdt_common.utils;

/**
 * Bank name of a card number from its first six digits (the issuer prefix). Prefixes not in the
 * table give "银行卡".
 */
public class BankInfo {
    public static final String[][] BANKS = {
            {"622202", "工商银行"}, {"622208", "工商银行"}, {"621226", "工商银行"},
            {"622848", "农业银行"}, {"622845", "农业银行"},
            {"621700", "建设银行"}, {"436742", "建设银行"}, {"622700", "建设银行"},
            {"601382", "中国银行"}, {"456351", "中国银行"},
            {"622262", "交通银行"}, {"622260", "交通银行"},
            {"622588", "招商银行"}, {"410062", "招商银行"},
            {"621799", "邮储银行"},
    };

    public static String getNameOfBank(char[] charBin, int offset) {
        if (charBin == null || charBin.length - offset < 6) {
            return "银行卡";
        }
        String bin = new String(charBin, offset, 6);
        for (String[] bank : BANKS) {
            if (bank[0].equals(bin)) {
                return bank[1];
            }
        }
        return "银行卡";
    }
}
