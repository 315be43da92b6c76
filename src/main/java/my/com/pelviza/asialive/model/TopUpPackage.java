/*
 * Data holder for one top-up offer as found in TopUp's package list: identity and naming, catalog
 * and grouping attributes, order limits, initial balance, validity period, recurring charge and a
 * nested FeeRecord. Gson sets the fields by reflection through their @Expose marks. Only the
 * recurring charge has a setter; every other value can only be read once parsed.
 */
package my.com.pelviza.asialive.model;

import com.google.gson.annotations.Expose;

public class TopUpPackage {
    @Expose
    private String OfferId;
    @Expose
    private String OfferName;
    @Expose
    private String OfferDesc;
    /**
     * Keys missing from the JSON leave Java defaults, so an absent flag reads as false, an absent
     * count as 0 and an absent text as null.
     */
    @Expose
    private boolean IsPackage;
    @Expose
    private String CatalogItemId;
    @Expose
    private int FamilyGroupLevel;
    @Expose
    private boolean IsContractual;
    @Expose
    private int OfferingWeightage;
    @Expose
    private int MaximumOrderTimes;
    /**
     * Money amounts are doubles, so values such as 0.1 carry binary rounding, and sums should be
     * rounded before display.
     */
    @Expose
    private double InitialBalance;
    @Expose
    private boolean HasEffectivePeriod;
    @Expose
    private String PeriodType;
    @Expose
    private int PeriodCount;
    @Expose
    private int EffectivePeriodInDays;
    /**
     * Nested object that Gson parses with its own field rules; it stays null when the offer has no
     * fee record.
     */
    @Expose
    private FeeRecord FeeRecord;
    @Expose
    private double RecurringCharge;

    public double getRecurringCharge() {
        return RecurringCharge;
    }

    /**
     * Lets a caller overwrite the parsed charge, e.g. after recomputing it locally; nothing else
     * in this class changes after parsing.
     */
    public void setRecurringCharge(double recurringCharge) {
        RecurringCharge = recurringCharge;
    }

    public String getOfferId() {
        return OfferId;
    }

    public String getOfferName() {
        return OfferName;
    }

    public String getOfferDesc() {
        return OfferDesc;
    }

    public boolean isIsPackage() {
        return IsPackage;
    }

    public String getCatalogItemId() {
        return CatalogItemId;
    }

    public int getFamilyGroupLevel() {
        return FamilyGroupLevel;
    }

    public boolean isIsContractual() {
        return IsContractual;
    }

    public int getOfferingWeightage() {
        return OfferingWeightage;
    }

    public int getMaximumOrderTimes() {
        return MaximumOrderTimes;
    }

    public double getInitialBalance() {
        return InitialBalance;
    }

    public boolean isHasEffectivePeriod() {
        return HasEffectivePeriod;
    }

    public String getPeriodType() {
        return PeriodType;
    }

    public int getPeriodCount() {
        return PeriodCount;
    }

    public int getEffectivePeriodInDays() {
        return EffectivePeriodInDays;
    }

    public FeeRecord getFeeRecord() {
        return FeeRecord;
    }
}
