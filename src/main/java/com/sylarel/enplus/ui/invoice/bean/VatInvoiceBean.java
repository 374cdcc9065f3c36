/*
 * Keeps a VAT invoice (the class comment's 增值税发票) as a tree of three Parcelable classes, so the
 * whole tree can travel through an Android Parcel. VatInvoiceBean holds a log id, a count and one
 * WordsResultBean. WordsResultBean holds the invoice's text fields and eight commodity lists. Each
 * list entry is a CommodityBean holding a word and a row. Writing runs top-down: each
 * writeToParcel writes its own values and then hands nested beans to the Parcel, which calls their
 * writeToParcel in turn. Each Parcel constructor must read values back in exactly the order they
 * were written, because a Parcel stores values by position only, not by name.
 */
package com.sylarel.enplus.ui.invoice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 增值税发票
 */

public class VatInvoiceBean implements Parcelable {

    /**
     * First value in this bean's parcel layout. It is written with writeString and read with
     * readString, so null survives a round trip as null.
     */
    private String log_id;
    /**
     * Nothing in this class derives this count from words_result or checks it against
     * words_result. It is carried through exactly as set.
     */
    private int words_result_num;
    /**
     * May be null. writeParcelable then writes a null marker and readParcelable gives back null,
     * so callers of getWords_result must handle null.
     */
    private WordsResultBean words_result;

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in this bean or its nested beans is a file descriptor that
        // needs special marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is string, int, then nested parcelable. The Parcel constructor below reads in
        // this same order, so reordering or inserting a write here without the matching read
        // shifts every later value.
        dest.writeString(this.log_id);
        dest.writeInt(this.words_result_num);
        // writeParcelable records the nested object's class name, then calls
        // WordsResultBean.writeToParcel with the same flags.
        dest.writeParcelable(this.words_result, flags);
    }

    public VatInvoiceBean() {
    }

    /**
     * Protected, so outside code builds instances from a Parcel through CREATOR rather than by
     * calling this directly.
     */
    protected VatInvoiceBean(Parcel in) {
        this.log_id = in.readString();
        this.words_result_num = in.readInt();
        // The class loader passed here is used to resolve the class name that writeParcelable
        // stored. That name's CREATOR then builds the nested bean.
        this.words_result = in.readParcelable(WordsResultBean.class.getClassLoader());
    }

    /**
     * Parcelable requires a public static CREATOR field. Android looks it up by that exact name
     * when it rebuilds this class from a Parcel.
     */
    public static final Creator<VatInvoiceBean> CREATOR = new Creator<VatInvoiceBean>() {
        @Override
        public VatInvoiceBean createFromParcel(Parcel source) {
            return new VatInvoiceBean(source);
        }

        @Override
        public VatInvoiceBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls; filling it is left to the
            // framework.
            return new VatInvoiceBean[size];
        }
    };

    /**
     * Holds 22 string fields and 8 lists of CommodityBean. Its parcel layout writes all strings
     * first, then all lists, in declaration order.
     */
    public static class WordsResultBean implements Parcelable {

        private String InvoiceNum;
        private String SellerName;
        private String SellerBank;
        private String Checker;
        private String TotalAmount;
        private String InvoiceDate;
        private String PurchaserName;
        private String PurchaserBank;
        private String Remarks;
        private String Password;
        private String SellerAddress;
        private String PurchaserAddress;
        private String InvoiceCode;
        private String Payee;
        private String PurchaserRegisterNum;
        private String NoteDrawer;
        private String AmountInWords;
        private String AmountInFiguers;
        private String TotalTax;
        private String InvoiceType;
        private String SellerRegisterNum;
        private String CheckCode;
        /**
         * Each commodity column has its own list. Nothing in this class links entries of one list
         * to entries of another, so any pairing by index or by the row value happens outside this
         * class.
         */
        private List<CommodityBean> CommodityTaxRate;
        private List<CommodityBean> CommodityAmount;
        private List<CommodityBean> CommodityTax;
        private List<CommodityBean> CommodityNum;
        private List<CommodityBean> CommodityUnit;
        private List<CommodityBean> CommodityPrice;
        private List<CommodityBean> CommodityName;
        private List<CommodityBean> CommodityType;

        public String getInvoiceNum() {
            // Only some getters turn a null field into "". For example, an unset InvoiceNum gives
            // "", but an unset SellerBank gives null from getSellerBank. Check each getter before
            // dropping a null check.
            return InvoiceNum != null ? InvoiceNum : "";
        }

        public void setInvoiceNum(String InvoiceNum) {
            this.InvoiceNum = InvoiceNum;
        }

        public String getSellerName() {
            return SellerName != null ? SellerName : "";
        }

        public void setSellerName(String SellerName) {
            this.SellerName = SellerName;
        }

        public String getSellerBank() {
            // No null substitution here, unlike getSellerName: an unset or unparceled null value
            // is returned as null.
            return SellerBank;
        }

        public void setSellerBank(String SellerBank) {
            this.SellerBank = SellerBank;
        }

        public String getChecker() {
            return Checker;
        }

        public void setChecker(String Checker) {
            this.Checker = Checker;
        }

        public String getTotalAmount() {
            // An unset TotalAmount gives "", so callers cannot tell a missing amount from an empty
            // one through this getter.
            return TotalAmount != null ? TotalAmount : "";
        }

        public void setTotalAmount(String TotalAmount) {
            this.TotalAmount = TotalAmount;
        }

        public String getInvoiceDate() {
            return InvoiceDate != null ? InvoiceDate : "";
        }

        public void setInvoiceDate(String InvoiceDate) {
            this.InvoiceDate = InvoiceDate;
        }

        public String getPurchaserName() {
            return PurchaserName != null ? PurchaserName : "";
        }

        public void setPurchaserName(String PurchaserName) {
            this.PurchaserName = PurchaserName;
        }

        public String getPurchaserBank() {
            return PurchaserBank;
        }

        public void setPurchaserBank(String PurchaserBank) {
            this.PurchaserBank = PurchaserBank;
        }

        public String getRemarks() {
            return Remarks;
        }

        public void setRemarks(String Remarks) {
            this.Remarks = Remarks;
        }

        public String getPassword() {
            // Returns the stored value as is, including null.
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getSellerAddress() {
            return SellerAddress;
        }

        public void setSellerAddress(String SellerAddress) {
            this.SellerAddress = SellerAddress;
        }

        public String getPurchaserAddress() {
            return PurchaserAddress;
        }

        public void setPurchaserAddress(String PurchaserAddress) {
            this.PurchaserAddress = PurchaserAddress;
        }

        public String getInvoiceCode() {
            return InvoiceCode != null ? InvoiceCode : "";
        }

        public void setInvoiceCode(String InvoiceCode) {
            this.InvoiceCode = InvoiceCode;
        }

        public String getPayee() {
            return Payee;
        }

        public void setPayee(String Payee) {
            this.Payee = Payee;
        }

        public String getPurchaserRegisterNum() {
            // Another of the getters that turn null into "".
            return PurchaserRegisterNum != null ? PurchaserRegisterNum : "";
        }

        public void setPurchaserRegisterNum(String PurchaserRegisterNum) {
            this.PurchaserRegisterNum = PurchaserRegisterNum;
        }

        public String getNoteDrawer() {
            return NoteDrawer;
        }

        public void setNoteDrawer(String NoteDrawer) {
            this.NoteDrawer = NoteDrawer;
        }

        public String getAmountInWords() {
            return AmountInWords != null ? AmountInWords : "";
        }

        public void setAmountInWords(String AmountInWords) {
            this.AmountInWords = AmountInWords;
        }

        public String getAmountInFiguers() {
            return AmountInFiguers != null ? AmountInFiguers : "";
        }

        public void setAmountInFiguers(String AmountInFiguers) {
            this.AmountInFiguers = AmountInFiguers;
        }

        public String getTotalTax() {
            return TotalTax != null ? TotalTax : "";
        }

        public void setTotalTax(String TotalTax) {
            this.TotalTax = TotalTax;
        }

        public String getInvoiceType() {
            return InvoiceType != null ? InvoiceType : "";
        }

        public void setInvoiceType(String InvoiceType) {
            this.InvoiceType = InvoiceType;
        }

        public String getSellerRegisterNum() {
            return SellerRegisterNum != null ? SellerRegisterNum : "";
        }

        public void setSellerRegisterNum(String SellerRegisterNum) {
            this.SellerRegisterNum = SellerRegisterNum;
        }

        public String getCheckCode() {
            return CheckCode;
        }

        public void setCheckCode(String CheckCode) {
            this.CheckCode = CheckCode;
        }

        public List<CommodityBean> getCommodityTaxRate() {
            // Returns the stored list itself, so changes made through it change this bean. The
            // list is null on a bean built with the no-arg constructor and never set. After
            // unparceling it is always a non-null ArrayList.
            return CommodityTaxRate;
        }

        public void setCommodityTaxRate(List<CommodityBean> CommodityTaxRate) {
            this.CommodityTaxRate = CommodityTaxRate;
        }

        public List<CommodityBean> getCommodityAmount() {
            return CommodityAmount;
        }

        public void setCommodityAmount(List<CommodityBean> CommodityAmount) {
            this.CommodityAmount = CommodityAmount;
        }

        public List<CommodityBean> getCommodityTax() {
            return CommodityTax;
        }

        public void setCommodityTax(List<CommodityBean> CommodityTax) {
            this.CommodityTax = CommodityTax;
        }

        public List<CommodityBean> getCommodityNum() {
            return CommodityNum;
        }

        public void setCommodityNum(List<CommodityBean> CommodityNum) {
            this.CommodityNum = CommodityNum;
        }

        public List<CommodityBean> getCommodityUnit() {
            return CommodityUnit;
        }

        public void setCommodityUnit(List<CommodityBean> CommodityUnit) {
            this.CommodityUnit = CommodityUnit;
        }

        public List<CommodityBean> getCommodityPrice() {
            return CommodityPrice;
        }

        public void setCommodityPrice(List<CommodityBean> CommodityPrice) {
            this.CommodityPrice = CommodityPrice;
        }

        public List<CommodityBean> getCommodityName() {
            return CommodityName;
        }

        public void setCommodityName(List<CommodityBean> CommodityName) {
            this.CommodityName = CommodityName;
        }

        public List<CommodityBean> getCommodityType() {
            return CommodityType;
        }

        public void setCommodityType(List<CommodityBean> CommodityType) {
            this.CommodityType = CommodityType;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The 22 strings go first, in field declaration order. The Parcel constructor reads
            // them back in the same sequence, so the two blocks must be edited together.
            dest.writeString(this.InvoiceNum);
            dest.writeString(this.SellerName);
            dest.writeString(this.SellerBank);
            dest.writeString(this.Checker);
            dest.writeString(this.TotalAmount);
            dest.writeString(this.InvoiceDate);
            dest.writeString(this.PurchaserName);
            dest.writeString(this.PurchaserBank);
            dest.writeString(this.Remarks);
            dest.writeString(this.Password);
            dest.writeString(this.SellerAddress);
            dest.writeString(this.PurchaserAddress);
            dest.writeString(this.InvoiceCode);
            dest.writeString(this.Payee);
            dest.writeString(this.PurchaserRegisterNum);
            dest.writeString(this.NoteDrawer);
            dest.writeString(this.AmountInWords);
            dest.writeString(this.AmountInFiguers);
            dest.writeString(this.TotalTax);
            dest.writeString(this.InvoiceType);
            dest.writeString(this.SellerRegisterNum);
            dest.writeString(this.CheckCode);
            // writeList writes the list size and then each element through writeValue. A
            // CommodityBean element is stored with its class name and its own writeToParcel
            // output. A null list is written as a size marker of -1.
            dest.writeList(this.CommodityTaxRate);
            dest.writeList(this.CommodityAmount);
            dest.writeList(this.CommodityTax);
            dest.writeList(this.CommodityNum);
            dest.writeList(this.CommodityUnit);
            dest.writeList(this.CommodityPrice);
            dest.writeList(this.CommodityName);
            dest.writeList(this.CommodityType);
        }

        public WordsResultBean() {
        }

        /**
         * Mirrors writeToParcel exactly: 22 readString calls, then 8 list reads, in the same
         * order.
         */
        protected WordsResultBean(Parcel in) {
            this.InvoiceNum = in.readString();
            this.SellerName = in.readString();
            this.SellerBank = in.readString();
            this.Checker = in.readString();
            this.TotalAmount = in.readString();
            this.InvoiceDate = in.readString();
            this.PurchaserName = in.readString();
            this.PurchaserBank = in.readString();
            this.Remarks = in.readString();
            this.Password = in.readString();
            this.SellerAddress = in.readString();
            this.PurchaserAddress = in.readString();
            this.InvoiceCode = in.readString();
            this.Payee = in.readString();
            this.PurchaserRegisterNum = in.readString();
            this.NoteDrawer = in.readString();
            this.AmountInWords = in.readString();
            this.AmountInFiguers = in.readString();
            this.TotalTax = in.readString();
            this.InvoiceType = in.readString();
            this.SellerRegisterNum = in.readString();
            this.CheckCode = in.readString();
            // readList adds into the list it is given instead of returning a new one, so each list
            // is created just before it is filled. A list written as null comes back as an empty
            // ArrayList, not null.
            this.CommodityTaxRate = new ArrayList<>();
            // The CommodityBean class loader lets readList resolve the class names that writeList
            // stored for each element.
            in.readList(this.CommodityTaxRate, CommodityBean.class.getClassLoader());
            this.CommodityAmount = new ArrayList<>();
            in.readList(this.CommodityAmount, CommodityBean.class.getClassLoader());
            this.CommodityTax = new ArrayList<>();
            in.readList(this.CommodityTax, CommodityBean.class.getClassLoader());
            this.CommodityNum = new ArrayList<>();
            in.readList(this.CommodityNum, CommodityBean.class.getClassLoader());
            this.CommodityUnit = new ArrayList<>();
            in.readList(this.CommodityUnit, CommodityBean.class.getClassLoader());
            this.CommodityPrice = new ArrayList<>();
            in.readList(this.CommodityPrice, CommodityBean.class.getClassLoader());
            this.CommodityName = new ArrayList<>();
            in.readList(this.CommodityName, CommodityBean.class.getClassLoader());
            this.CommodityType = new ArrayList<>();
            in.readList(this.CommodityType, CommodityBean.class.getClassLoader());
        }

        /**
         * Android reads this CREATOR when a WordsResultBean is rebuilt through readParcelable in
         * the outer bean.
         */
        public static final Creator<WordsResultBean> CREATOR = new Creator<WordsResultBean>() {
            @Override
            public WordsResultBean createFromParcel(Parcel source) {
                return new WordsResultBean(source);
            }

            @Override
            public WordsResultBean[] newArray(int size) {
                // Like the outer newArray, it only allocates a null-filled array.
                return new WordsResultBean[size];
            }
        };

        /**
         * Holds one commodity entry as two strings: the text value (word) and the row. It is the
         * element type of all eight commodity lists.
         */
        public static class CommodityBean implements Parcelable {

            private String word;
            private String row;

            public String getWord() {
                // getWord returns "" for a null word, but getRow below returns null unchanged. For
                // example, a bean built with the no-arg constructor gives "" and null.
                return word != null ? word : "";
            }

            public void setWord(String word) {
                this.word = word;
            }

            public String getRow() {
                // No null substitution: an unset row is returned as null.
                return row;
            }

            public void setRow(String row) {
                this.row = row;
            }


            @Override
            public int describeContents() {
                // Returns 0 because there is no file descriptor content.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes word then row. The Parcel constructor reads the two strings in that same
                // order, and swapping either side alone would swap the fields.
                dest.writeString(this.word);
                dest.writeString(this.row);
            }

            public CommodityBean() {
            }

            /**
             * Reads word first, then row, matching writeToParcel.
             */
            protected CommodityBean(Parcel in) {
                this.word = in.readString();
                this.row = in.readString();
            }

            /**
             * readList in WordsResultBean uses this CREATOR to rebuild each list element after
             * resolving its stored class name.
             */
            public static final Creator<CommodityBean> CREATOR = new Creator<CommodityBean>() {
                @Override
                public CommodityBean createFromParcel(Parcel source) {
                    return new CommodityBean(source);
                }

                @Override
                public CommodityBean[] newArray(int size) {
                    return new CommodityBean[size];
                }
            };
        }
    }
}
