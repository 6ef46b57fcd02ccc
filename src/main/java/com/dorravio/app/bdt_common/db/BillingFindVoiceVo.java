/*
 * Groups invoice query results into three sections: issued, applied-for and invalid. Each section
 * holds a total count and a list of rows. The section classes are inner (non-static) classes, so
 * each one is tied to an outer instance, while the row classes are static nested types that stand
 * alone. The three row types share field names but not field types: issued rows keep an array of
 * invoice strings with a numeric amount and status, applied rows keep one invoice string, and
 * invalid rows keep amount and status as text.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

public class BillingFindVoiceVo implements Serializable {

    /**
     * 已经开票
     */
    public Invoiced invoiced;
    /**
     * 申请开票
     */
    public ApplicationInvoice applicationInvoice;
    /**
     * 失效发票
     */
    public InvalidInvoice invalidInvoice;

    /**
     * Returns the section object held here. It stays null until set, so check it before reading
     * count or data.
     */
    public Invoiced getInvoiced() {
        return invoiced;
    }

    public void setInvoiced(Invoiced invoiced) {
        this.invoiced = invoiced;
    }

    public ApplicationInvoice getApplicationInvoice() {
        return applicationInvoice;
    }

    public void setApplicationInvoice(ApplicationInvoice applicationInvoice) {
        this.applicationInvoice = applicationInvoice;
    }

    public InvalidInvoice getInvalidInvoice() {
        return invalidInvoice;
    }

    public void setInvalidInvoice(InvalidInvoice invalidInvoice) {
        this.invalidInvoice = invalidInvoice;
    }


    /**
     * Inner class: creating one needs an enclosing BillingFindVoiceVo (outer.new Invoiced()).
     * Serializing one also serializes that enclosing object through its hidden reference.
     */
    public class Invoiced implements Serializable {
        /**
         * count is stored apart from data and nothing keeps it equal to data.size(), so the two
         * can differ and must each be read on their own.
         */
        public int count;// 总个数
        public List<InvoicedData> data;

        /**
         * Returns the stored count, regardless of the list's length.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored list itself, so adding or removing rows through it changes this
         * section.
         */
        public List<InvoicedData> getData() {
            return data;
        }

        public void setData(List<InvoicedData> data) {
            this.data = data;
        }
    }

    /**
     * Static nested, so rows can be created and serialized without an outer instance.
     */
    public static class InvoicedData implements Serializable {
        public String taxpayerCode;// 纳税识别号
        public String companyName;// 公司名字
        public String plateNum;// 车牌号
        public String waybillNum;// 运单号
        public String billingDate;// 开票时间
        public String applyDate;// 申请时间
        /**
         * Amount held as a double here, unlike InvalidInvoiceData, where the same name holds a
         * String.
         */
        public double totalTaxAmount;// 合计金额
        /**
         * Array of invoice strings. It may be null or empty, so check both before indexing element
         * 0.
         */
        public String invoice[];// url数组
        public String invoiceType;// 发票类型
        /**
         * Status stays an int code; this class does not interpret its values.
         */
        public int status;

        public String getTaxpayerCode() {
            return taxpayerCode;
        }

        public void setTaxpayerCode(String taxpayerCode) {
            this.taxpayerCode = taxpayerCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getWaybillNum() {
            return waybillNum;
        }

        public void setWaybillNum(String waybillNum) {
            this.waybillNum = waybillNum;
        }

        public String getBillingDate() {
            return billingDate;
        }

        public void setBillingDate(String billingDate) {
            this.billingDate = billingDate;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public double getTotalTaxAmount() {
            return totalTaxAmount;
        }

        public void setTotalTaxAmount(double totalTaxAmount) {
            this.totalTaxAmount = totalTaxAmount;
        }

        /**
         * Returns the array itself, so writing to its elements changes this row.
         */
        public String[] getInvoice() {
            return invoice;
        }

        public void setInvoice(String[] invoice) {
            this.invoice = invoice;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Same shape as Invoiced, a count field and a list, with the same inner-class tie to the outer
     * object.
     */
    public class ApplicationInvoice implements Serializable {
        public int count;// 总个数

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ApplicationInvoiceData> getData() {
            return data;
        }

        public void setData(List<ApplicationInvoiceData> data) {
            this.data = data;
        }

        public List<ApplicationInvoiceData> data;
    }

    /**
     * Differs from InvoicedData only in invoice, which is one string instead of an array.
     */
    public static class ApplicationInvoiceData implements Serializable {
        public String taxpayerCode;// 纳税识别号
        public String companyName;// 公司名字
        public String plateNum;// 车牌号
        public String waybillNum;// 运单号
        public String billingDate;// 开票时间
        public String applyDate;// 申请时间
        public double totalTaxAmount;// 合计金额
        /**
         * A single invoice string, so code written for the InvoicedData array cannot take this
         * type directly.
         */
        public String invoice;// url
        public String invoiceType;// 发票类型
        public int status;

        public String getTaxpayerCode() {
            return taxpayerCode;
        }

        public void setTaxpayerCode(String taxpayerCode) {
            this.taxpayerCode = taxpayerCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getWaybillNum() {
            return waybillNum;
        }

        public void setWaybillNum(String waybillNum) {
            this.waybillNum = waybillNum;
        }

        public String getBillingDate() {
            return billingDate;
        }

        public void setBillingDate(String billingDate) {
            this.billingDate = billingDate;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public double getTotalTaxAmount() {
            return totalTaxAmount;
        }

        public void setTotalTaxAmount(double totalTaxAmount) {
            this.totalTaxAmount = totalTaxAmount;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Third section, shaped like the other two; its rows use InvalidInvoiceData.
     */
    public class InvalidInvoice implements Serializable {


        public int count;// 总个数

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<InvalidInvoiceData> getData() {
            return data;
        }

        public void setData(List<InvalidInvoiceData> data) {
            this.data = data;
        }

        public List<InvalidInvoiceData> data;
    }

    /**
     * Static nested row type. Amount and status are Strings here, so they must be parsed before
     * any numeric handling.
     */
    public static class InvalidInvoiceData implements Serializable {

        public String taxpayerCode;// 纳税识别号
        public String companyName;// 公司名字
        public String plateNum;// 车牌号
        public String waybillNum;// 运单号
        public String billingDate;// 开票时间
        public String applyDate;// 申请时间
        /**
         * Amount held as text. Parse it before arithmetic, and expect null when it is absent.
         */
        public String totalTaxAmount;// 合计金额
        public String invoice[];// url数组
        public String invoiceType;// 发票类型
        /**
         * Status held as text rather than the int used by the other two row types, so comparisons
         * must be string comparisons.
         */
        public String status;

        public String getTaxpayerCode() {
            return taxpayerCode;
        }

        public void setTaxpayerCode(String taxpayerCode) {
            this.taxpayerCode = taxpayerCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getWaybillNum() {
            return waybillNum;
        }

        public void setWaybillNum(String waybillNum) {
            this.waybillNum = waybillNum;
        }

        public String getBillingDate() {
            return billingDate;
        }

        public void setBillingDate(String billingDate) {
            this.billingDate = billingDate;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getTotalTaxAmount() {
            return totalTaxAmount;
        }

        public void setTotalTaxAmount(String totalTaxAmount) {
            this.totalTaxAmount = totalTaxAmount;
        }

        /**
         * Returns the stored array reference, not a copy.
         */
        public String[] getInvoice() {
            return invoice;
        }

        public void setInvoice(String[] invoice) {
            this.invoice = invoice;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
