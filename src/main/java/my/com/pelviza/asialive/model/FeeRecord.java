/*
 * Read-only fee entry filled from server JSON. It holds identifying codes, monetary amounts as
 * doubles, and payment and contract values.
 */
package my.com.pelviza.asialive.model;

import com.google.gson.annotations.Expose;

public class FeeRecord {

    /**
     * No setters or constructor are declared, so values come only from deserialization. An
     * instance made with new keeps zeros and nulls.
     */
    @Expose
    private long FeeType;
    @Expose
    private String FeeName;
    @Expose
    private String FeeItemCode;
    @Expose
    private double FeeAmount;
    @Expose
    private double OriginalFeeAmount;
    @Expose
    private double DiscountAmount;
    @Expose
    private long PaymentType;
    @Expose
    private String OfferId;
    @Expose
    private String OFSCode;
    @Expose
    private long ContractDuration;

    public long getFeeType() {
        return FeeType;
    }

    public String getFeeName() {
        return FeeName;
    }

    public String getFeeItemCode() {
        return FeeItemCode;
    }

    public double getFeeAmount() {
        return FeeAmount;
    }

    public double getOriginalFeeAmount() {
        return OriginalFeeAmount;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public long getPaymentType() {
        return PaymentType;
    }

    public String getOfferId() {
        return OfferId;
    }

    public String getOFSCode() {
        return OFSCode;
    }

    public long getContractDuration() {
        return ContractDuration;
    }

}
