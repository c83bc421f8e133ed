/*
 * Models the shop home-page data as plain getter/setter beans. The outer object holds an integer
 * status and one message bean, and the message bean groups the page's sections as lists of nested
 * beans plus a single countdown bean. Nothing here validates or fills the data: every field keeps
 * its Java default (null, or 0 for int) until a setter or a reflective mapper assigns it. Four
 * nested types implement Android Parcelable, and each of their Parcel constructors must read
 * fields in exactly the order writeToParcel writes them. The countdown bean uses Java
 * Serializable, and the other section beans have no serialization code.
 */
package com.mivivik.cordova.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电商首页数据实体是 [code, msg:{}] 遵循这个结构
 */

public class ShopHomeEntity {

    /**
     * Null until set, so callers that read sections through getMsg() need a null check before
     * touching any list.
     */
    private MsgBean msg;
    /**
     * A primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0.
     */
    private int code;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Container for the home-page sections. Each field is independent, and any of them may be null
     * when no such section was assigned, so consumers should check each list before iterating. The
     * getters return the stored list itself rather than a copy, so changes made through a returned
     * list show up in this bean.
     */
    public static class MsgBean {
        private List<ProdCategoryBean> prodCategory;
        private List<BannerBean> banner;
        private List<ProdCheapBean> prodCheap;
        /**
         * Elements are ProdNewBean, which has the shared product fields but none of the promotion
         * fields (promoIds, promoTag, priceLabel) that the cheap and singgle items carry.
         */
        private List<ProdNewBean> prodNew;
        /**
         * Elements are ProdSinggleBean, which has the same fields as ProdCheapBean plus the
         * nullable prodStyleStatus.
         */
        private List<ProdSinggleBean> prodSinggle;
        private List<ProdSpecialClassBean> prodSpecialClass;
        /**
         * A single object rather than a list, and the only section type that is Serializable, so
         * it can be passed as an Intent extra without Parcelable support.
         */
        private PromoCountdownBean promoCountdown;

        public List<ProdSpecialClassBean> getProdSpecialClass() {
            return prodSpecialClass;
        }

        public void setProdSpecialClass(List<ProdSpecialClassBean> prodSpecialClass) {
            this.prodSpecialClass = prodSpecialClass;
        }

        public List<ProdSinggleBean> getProdSinggle() {
            return prodSinggle;
        }

        public void setProdSinggle(List<ProdSinggleBean> prodSinggle) {
            this.prodSinggle = prodSinggle;
        }

        public List<ProdNewBean> getProdNew() {
            return prodNew;
        }

        public void setProdNew(List<ProdNewBean> prodNew) {
            this.prodNew = prodNew;
        }

        public List<ProdCategoryBean> getProdCategory() {
            return prodCategory;
        }

        public void setProdCategory(List<ProdCategoryBean> prodCategory) {
            this.prodCategory = prodCategory;
        }

        public List<ProdCheapBean> getProdCheap() {
            return prodCheap;
        }

        public void setProdCheap(List<ProdCheapBean> prodCheap) {
            this.prodCheap = prodCheap;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public PromoCountdownBean getPromoCountdown() {
            return promoCountdown;
        }

        public void setPromoCountdown(PromoCountdownBean promoCountdown) {
            this.promoCountdown = promoCountdown;
        }

        /**
         * Special-class section entry. It is Parcelable, so a whole entry, including its product
         * rows, can be put into an Intent or Bundle. The parcel layout is one int, four strings,
         * three ints, then the shopRows list, and the Parcel constructor mirrors that order.
         */
        public static class ProdSpecialClassBean implements Parcelable {
            private int id;
            private String specialName;
            private String specialTitle;
            private String outCoverUrl;
            private String inCoverUrl;
            private int specialType;
            private int timelineId;
            private int prodTotal;
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSpecialName() {
                return specialName;
            }

            public void setSpecialName(String specialName) {
                this.specialName = specialName;
            }

            public String getSpecialTitle() {
                return specialTitle;
            }

            public void setSpecialTitle(String specialTitle) {
                this.specialTitle = specialTitle;
            }

            public String getOutCoverUrl() {
                return outCoverUrl;
            }

            public void setOutCoverUrl(String outCoverUrl) {
                this.outCoverUrl = outCoverUrl;
            }

            public String getInCoverUrl() {
                return inCoverUrl;
            }

            public void setInCoverUrl(String inCoverUrl) {
                this.inCoverUrl = inCoverUrl;
            }

            public int getSpecialType() {
                return specialType;
            }

            public void setSpecialType(int specialType) {
                this.specialType = specialType;
            }

            public int getTimelineId() {
                return timelineId;
            }

            public void setTimelineId(int timelineId) {
                this.timelineId = timelineId;
            }

            public int getProdTotal() {
                return prodTotal;
            }

            public void setProdTotal(int prodTotal) {
                this.prodTotal = prodTotal;
            }

            /**
             * Declared after the accessors but written last to the parcel. Any new field must be
             * inserted at the same position in both writeToParcel and the Parcel constructor.
             */
            private List<ShopRowsBean> shopRows;

            /**
             * After unparceling this is never null, because the Parcel constructor always assigns
             * a new list. A bean built with the no-arg constructor returns null until setShopRows
             * is called.
             */
            public List<ShopRowsBean> getShopRows() {
                return shopRows;
            }

            public void setShopRows(List<ShopRowsBean> shopRows) {
                this.shopRows = shopRows;
            }

            /**
             * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR
             * bit is never needed.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Values are written by position, with no names or tags, so the reader relies on order
             * alone. For example, reading specialType before inCoverUrl would read an int slot as
             * a string and shift every later field.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.specialName);
                dest.writeString(this.specialTitle);
                dest.writeString(this.outCoverUrl);
                dest.writeString(this.inCoverUrl);
                dest.writeInt(this.specialType);
                dest.writeInt(this.timelineId);
                dest.writeInt(this.prodTotal);
                // writeList writes each element through writeValue, which for a ShopRowsBean
                // records its class name and then calls its writeToParcel. A null list is written
                // as a length of -1.
                dest.writeList(this.shopRows);
            }

            /**
             * No-arg constructor for code or mappers that build the bean and then fill it through
             * setters.
             */
            public ProdSpecialClassBean() {
            }

            /**
             * Reads fields back in the order writeToParcel wrote them. It is protected, so outside
             * code rebuilds instances through CREATOR.
             */
            protected ProdSpecialClassBean(Parcel in) {
                this.id = in.readInt();
                this.specialName = in.readString();
                this.specialTitle = in.readString();
                this.outCoverUrl = in.readString();
                this.inCoverUrl = in.readString();
                this.specialType = in.readInt();
                this.timelineId = in.readInt();
                this.prodTotal = in.readInt();
                // readList only appends into an existing list, so a fresh ArrayList is created
                // first. If a null list was written, its -1 length adds nothing, and the field
                // ends up as an empty list rather than null.
                this.shopRows = new ArrayList<ShopRowsBean>();
                // The class loader lets the parcel resolve the ShopRowsBean class name that
                // writeValue recorded for each element.
                in.readList(this.shopRows, ShopRowsBean.class.getClassLoader());
            }

            /**
             * The Parcelable contract requires a public static final field named CREATOR. The
             * framework calls createFromParcel to rebuild an instance and newArray when it
             * unparcels a typed array.
             */
            public static final Parcelable.Creator<ProdSpecialClassBean> CREATOR = new Parcelable.Creator<ProdSpecialClassBean>() {
                @Override
                public ProdSpecialClassBean createFromParcel(Parcel source) {
                    return new ProdSpecialClassBean(source);
                }

                @Override
                public ProdSpecialClassBean[] newArray(int size) {
                    return new ProdSpecialClassBean[size];
                }
            };

            /**
             * Product row inside a special-class entry. It has the same fields as ProdCheapBean,
             * plus Parcelable support so it can travel inside its parent's parcel.
             */
            public static class ShopRowsBean implements Parcelable {
                /**
                 * Boxed Integer list. It may be null before it is set, and unlike the parent's
                 * shopRows it stays null after a parcel round trip.
                 */
                private List<Integer> promoIds;
                private String promoTag;
                private String priceLabel; // 优惠标记
                private String id;
                private String prodName;
                private int prodClassId;
                private String movieName;
                private String brandName;
                private String priceType;
                /**
                 * A String, so any price arithmetic needs parsing by the caller, and parsing a
                 * non-numeric value throws NumberFormatException.
                 */
                private String priceValue;
                private String imgUrl;
                private int stockSize;
                private int orderNum;
                private String prodLocation;
                private String prodLocationAbbr;

                /**
                 * May return null both before setPromoIds is called and after unparceling a bean
                 * whose list was null.
                 */
                public List<Integer> getPromoIds() {
                    return promoIds;
                }

                public void setPromoIds(List<Integer> promoIds) {
                    this.promoIds = promoIds;
                }

                public String getPromoTag() {
                    return promoTag;
                }

                public void setPromoTag(String promoTag) {
                    this.promoTag = promoTag;
                }

                public String getPriceLabel() {
                    return priceLabel;
                }

                public void setPriceLabel(String priceLabel) {
                    this.priceLabel = priceLabel;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getProdName() {
                    return prodName;
                }

                public void setProdName(String prodName) {
                    this.prodName = prodName;
                }

                public int getProdClassId() {
                    return prodClassId;
                }

                public void setProdClassId(int prodClassId) {
                    this.prodClassId = prodClassId;
                }

                public String getMovieName() {
                    return movieName;
                }

                public void setMovieName(String movieName) {
                    this.movieName = movieName;
                }

                public String getBrandName() {
                    return brandName;
                }

                public void setBrandName(String brandName) {
                    this.brandName = brandName;
                }

                public String getPriceType() {
                    return priceType;
                }

                public void setPriceType(String priceType) {
                    this.priceType = priceType;
                }

                public String getPriceValue() {
                    return priceValue;
                }

                public void setPriceValue(String priceValue) {
                    this.priceValue = priceValue;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getStockSize() {
                    return stockSize;
                }

                public void setStockSize(int stockSize) {
                    this.stockSize = stockSize;
                }

                public int getOrderNum() {
                    return orderNum;
                }

                public void setOrderNum(int orderNum) {
                    this.orderNum = orderNum;
                }

                public String getProdLocation() {
                    return prodLocation;
                }

                public void setProdLocation(String prodLocation) {
                    this.prodLocation = prodLocation;
                }

                public String getProdLocationAbbr() {
                    return prodLocationAbbr;
                }

                public void setProdLocationAbbr(String prodLocationAbbr) {
                    this.prodLocationAbbr = prodLocationAbbr;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Parcel order differs from declaration order: promoIds, promoTag and priceLabel
                 * come after prodLocationAbbr. The Parcel constructor uses this same order, so any
                 * reordering must be made in both places together.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.prodName);
                    dest.writeInt(this.prodClassId);
                    dest.writeString(this.movieName);
                    dest.writeString(this.brandName);
                    dest.writeString(this.priceType);
                    dest.writeString(this.priceValue);
                    dest.writeString(this.imgUrl);
                    dest.writeInt(this.stockSize);
                    dest.writeInt(this.orderNum);
                    dest.writeString(this.prodLocation);
                    dest.writeString(this.prodLocationAbbr);
                    // Each Integer is written through writeValue with a type marker ahead of its
                    // value; a null list is written as -1.
                    dest.writeList(this.promoIds);
                    dest.writeString(this.promoTag);
                    dest.writeString(this.priceLabel);
                }

                public ShopRowsBean() {
                }

                /**
                 * Mirror of writeToParcel. One extra or missing read here would misalign every
                 * value after it, for example handing the orderNum slot to stockSize.
                 */
                protected ShopRowsBean(Parcel in) {
                    this.id = in.readString();
                    this.prodName = in.readString();
                    this.prodClassId = in.readInt();
                    this.movieName = in.readString();
                    this.brandName = in.readString();
                    this.priceType = in.readString();
                    this.priceValue = in.readString();
                    this.imgUrl = in.readString();
                    this.stockSize = in.readInt();
                    this.orderNum = in.readInt();
                    this.prodLocation = in.readString();
                    this.prodLocationAbbr = in.readString();
                    // readArrayList returns null when the written length is -1, so a null promoIds
                    // comes back as null. By contrast, shopRows in the parent comes back as an
                    // empty list because readList fills a pre-made list.
                    this.promoIds = in.readArrayList(Integer.class.getClassLoader());
                    this.promoTag = in.readString();
                    this.priceLabel = in.readString();
                }

                /**
                 * Same CREATOR contract as the parent: createFromParcel delegates to the protected
                 * Parcel constructor.
                 */
                public static final Parcelable.Creator<ShopRowsBean> CREATOR = new Parcelable.Creator<ShopRowsBean>() {
                    @Override
                    public ShopRowsBean createFromParcel(Parcel source) {
                        return new ShopRowsBean(source);
                    }

                    @Override
                    public ShopRowsBean[] newArray(int size) {
                        return new ShopRowsBean[size];
                    }
                };
            }
        }
        /**
         * Banner entry. It implements neither Parcelable nor Serializable, so it cannot be put
         * into an Intent or Bundle as it stands. All five fields are Strings, including typeId.
         */
        public static class BannerBean {

            private String id;
            private String name;
            private String type;
            private String typeId;
            private String imgUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }

        /**
         * Serialization works because every field type (Long and String) is itself Serializable.
         * The times are boxed Long, so an absent value stays null, and assigning a null getter
         * result to a primitive long throws NullPointerException.
         */
        public static class PromoCountdownBean implements Serializable {

            private Long promoEndTime;
            private Long promoStartTime;
            private String prodId;

            /**
             * Returns the boxed value as stored, possibly null, so check it before comparing or
             * unboxing.
             */
            public Long getPromoEndTime() {
                return promoEndTime;
            }

            public void setPromoEndTime(Long promoEndTime) {
                this.promoEndTime = promoEndTime;
            }

            public Long getPromoStartTime() {
                return promoStartTime;
            }

            public void setPromoStartTime(Long promoStartTime) {
                this.promoStartTime = promoStartTime;
            }

            public String getProdId() {
                return prodId;
            }

            public void setProdId(String prodId) {
                this.prodId = prodId;
            }
        }
        /**
         * New-product item with the shared product fields. It has no promotion fields and no
         * serialization support.
         */
        public static class ProdNewBean {

            private String id;
            private String prodName;
            private int prodClassId;
            private String movieName;
            private String brandName;
            private String priceType;
            private String priceValue;
            private String imgUrl;
            private int stockSize;
            private int orderNum;
            /**
             * prodLocation and prodLocationAbbr are two independent strings; nothing here derives
             * one from the other or keeps them consistent.
             */
            private String prodLocation;
            private String prodLocationAbbr;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public int getProdClassId() {
                return prodClassId;
            }

            public void setProdClassId(int prodClassId) {
                this.prodClassId = prodClassId;
            }

            public String getMovieName() {
                return movieName;
            }

            public void setMovieName(String movieName) {
                this.movieName = movieName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public String getPriceValue() {
                return priceValue;
            }

            public void setPriceValue(String priceValue) {
                this.priceValue = priceValue;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getStockSize() {
                return stockSize;
            }

            public void setStockSize(int stockSize) {
                this.stockSize = stockSize;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public String getProdLocation() {
                return prodLocation;
            }

            public void setProdLocation(String prodLocation) {
                this.prodLocation = prodLocation;
            }

            public String getProdLocationAbbr() {
                return prodLocationAbbr;
            }

            public void setProdLocationAbbr(String prodLocationAbbr) {
                this.prodLocationAbbr = prodLocationAbbr;
            }
        }

        /**
         * Single-product entry with the same fields as ProdCheapBean plus prodStyleStatus. It has
         * no serialization support.
         */
        public static class ProdSinggleBean {

            /**
             * Integer rather than int, so an absent value stays null instead of 0. Unboxing it
             * without a check throws NullPointerException.
             */
            private Integer prodStyleStatus;
            private List<Integer> promoIds;
            private String promoTag;
            private String priceLabel;
            private String id;
            private String prodName;
            private int prodClassId;
            private String movieName;
            private String brandName;
            private String priceType;
            private String priceValue;
            private String imgUrl;
            private int stockSize;
            private int orderNum;
            private String prodLocation;
            private String prodLocationAbbr;

            public Integer getProdStyleStatus() {
                return prodStyleStatus;
            }

            public void setProdStyleStatus(Integer prodStyleStatus) {
                this.prodStyleStatus = prodStyleStatus;
            }

            public List<Integer> getPromoIds() {
                return promoIds;
            }

            public void setPromoIds(List<Integer> promoIds) {
                this.promoIds = promoIds;
            }

            public String getPromoTag() {
                return promoTag;
            }

            public void setPromoTag(String promoTag) {
                this.promoTag = promoTag;
            }

            public String getPriceLabel() {
                return priceLabel;
            }

            public void setPriceLabel(String priceLabel) {
                this.priceLabel = priceLabel;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public int getProdClassId() {
                return prodClassId;
            }

            public void setProdClassId(int prodClassId) {
                this.prodClassId = prodClassId;
            }

            public String getMovieName() {
                return movieName;
            }

            public void setMovieName(String movieName) {
                this.movieName = movieName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public String getPriceValue() {
                return priceValue;
            }

            public void setPriceValue(String priceValue) {
                this.priceValue = priceValue;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getStockSize() {
                return stockSize;
            }

            public void setStockSize(int stockSize) {
                this.stockSize = stockSize;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public String getProdLocation() {
                return prodLocation;
            }

            public void setProdLocation(String prodLocation) {
                this.prodLocation = prodLocation;
            }

            public String getProdLocationAbbr() {
                return prodLocationAbbr;
            }

            public void setProdLocationAbbr(String prodLocationAbbr) {
                this.prodLocationAbbr = prodLocationAbbr;
            }
        }
        /**
         * Top-level category carrying its child categories. The parcel layout is two ints, three
         * strings, then the child list.
         */
        public static class ProdCategoryBean implements Parcelable {

            private int propClassId;
            private int propClassPId;
            private String propClassName;
            private String fbImgUrl;
            private String dbImgUrl;
            /**
             * Holds children of type SecondLevelClassesBean. After unparceling it is never null; a
             * null list comes back empty.
             */
            private List<SecondLevelClassesBean> secondLevelClasses;

            public int getPropClassId() {
                return propClassId;
            }

            public void setPropClassId(int propClassId) {
                this.propClassId = propClassId;
            }

            public int getPropClassPId() {
                return propClassPId;
            }

            public void setPropClassPId(int propClassPId) {
                this.propClassPId = propClassPId;
            }

            public String getPropClassName() {
                return propClassName;
            }

            public void setPropClassName(String propClassName) {
                this.propClassName = propClassName;
            }

            public String getFbImgUrl() {
                return fbImgUrl;
            }

            public void setFbImgUrl(String fbImgUrl) {
                this.fbImgUrl = fbImgUrl;
            }

            public String getDbImgUrl() {
                return dbImgUrl;
            }

            public void setDbImgUrl(String dbImgUrl) {
                this.dbImgUrl = dbImgUrl;
            }

            /**
             * Returns the stored list. It is null only on a bean built with the no-arg constructor
             * before setSecondLevelClasses is called.
             */
            public List<SecondLevelClassesBean> getSecondLevelClasses() {
                return secondLevelClasses;
            }

            public void setSecondLevelClasses(List<SecondLevelClassesBean> secondLevelClasses) {
                this.secondLevelClasses = secondLevelClasses;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.propClassId);
                dest.writeInt(this.propClassPId);
                dest.writeString(this.propClassName);
                dest.writeString(this.fbImgUrl);
                dest.writeString(this.dbImgUrl);
                // Each child is written through writeValue, which records its class name and calls
                // its writeToParcel. That call in turn writes the child's own nested bean, so one
                // call here serializes the whole tree.
                dest.writeList(this.secondLevelClasses);
            }

            public ProdCategoryBean() {
            }

            protected ProdCategoryBean(Parcel in) {
                this.propClassId = in.readInt();
                this.propClassPId = in.readInt();
                this.propClassName = in.readString();
                this.fbImgUrl = in.readString();
                this.dbImgUrl = in.readString();
                // Same pattern as shopRows: a fresh list is needed because readList only appends,
                // and a written -1 length leaves it empty.
                this.secondLevelClasses = new ArrayList<SecondLevelClassesBean>();
                // The loader resolves the SecondLevelClassesBean class name recorded for each
                // element.
                in.readList(this.secondLevelClasses, SecondLevelClassesBean.class.getClassLoader());
            }

            public static final Parcelable.Creator<ProdCategoryBean> CREATOR = new Parcelable.Creator<ProdCategoryBean>() {
                @Override
                public ProdCategoryBean createFromParcel(Parcel source) {
                    return new ProdCategoryBean(source);
                }

                @Override
                public ProdCategoryBean[] newArray(int size) {
                    return new ProdCategoryBean[size];
                }
            };

            /**
             * Child category. Its secondLevelClasses field holds a single bean of its own type,
             * not a list, so entries form a chain. Parceling a chain of three beans writes three
             * nested records, and the innermost one ends with a null marker.
             */
            public static class SecondLevelClassesBean implements Parcelable {

                private int propClassId;
                private int propClassPId;
                private String propClassName;
                private String fbImgUrl;
                private String dbImgUrl;
                /**
                 * Shares its name with the parent's list field but holds one reference. The chain
                 * must end in null, because writeToParcel follows it recursively and a bean that
                 * leads back to itself would recurse until the stack overflows.
                 */
                private SecondLevelClassesBean secondLevelClasses;

                public int getPropClassId() {
                    return propClassId;
                }

                public void setPropClassId(int propClassId) {
                    this.propClassId = propClassId;
                }

                public int getPropClassPId() {
                    return propClassPId;
                }

                public void setPropClassPId(int propClassPId) {
                    this.propClassPId = propClassPId;
                }

                public String getPropClassName() {
                    return propClassName;
                }

                public void setPropClassName(String propClassName) {
                    this.propClassName = propClassName;
                }

                public String getFbImgUrl() {
                    return fbImgUrl;
                }

                public void setFbImgUrl(String fbImgUrl) {
                    this.fbImgUrl = fbImgUrl;
                }

                public String getDbImgUrl() {
                    return dbImgUrl;
                }

                public void setDbImgUrl(String dbImgUrl) {
                    this.dbImgUrl = dbImgUrl;
                }

                /**
                 * Returns the next bean in the chain, or null at its end.
                 */
                public SecondLevelClassesBean getSecondLevelClasses() {
                    return secondLevelClasses;
                }

                public void setSecondLevelClasses(SecondLevelClassesBean secondLevelClasses) {
                    this.secondLevelClasses = secondLevelClasses;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.propClassId);
                    dest.writeInt(this.propClassPId);
                    dest.writeString(this.propClassName);
                    dest.writeString(this.fbImgUrl);
                    dest.writeString(this.dbImgUrl);
                    // writeParcelable writes the class name and then the nested bean's own fields,
                    // or a null marker when the field is null; that marker is what ends the chain.
                    dest.writeParcelable(this.secondLevelClasses, flags);
                }

                public SecondLevelClassesBean() {
                }

                protected SecondLevelClassesBean(Parcel in) {
                    this.propClassId = in.readInt();
                    this.propClassPId = in.readInt();
                    this.propClassName = in.readString();
                    this.fbImgUrl = in.readString();
                    this.dbImgUrl = in.readString();
                    // readParcelable returns null when it meets the null marker. The loader is
                    // this same class's loader, since ProdCategoryBean.SecondLevelClassesBean is
                    // this class.
                    this.secondLevelClasses = in.readParcelable(ProdCategoryBean.SecondLevelClassesBean.class.getClassLoader());
                }

                public static final Parcelable.Creator<SecondLevelClassesBean> CREATOR = new Parcelable.Creator<SecondLevelClassesBean>() {
                    @Override
                    public SecondLevelClassesBean createFromParcel(Parcel source) {
                        return new SecondLevelClassesBean(source);
                    }

                    @Override
                    public SecondLevelClassesBean[] newArray(int size) {
                        return new SecondLevelClassesBean[size];
                    }
                };
            }
        }

        /**
         * Discounted-product item. It has the same fields as ShopRowsBean but is a plain bean
         * without Parcelable, so it cannot be put into an Intent or Bundle directly.
         */
        public static class ProdCheapBean {

            /**
             * promoIds, promoTag and priceLabel are stored exactly as given; nothing here checks
             * that the tag or label agrees with the ids.
             */
            private List<Integer> promoIds;
            private String promoTag;
            private String priceLabel;
            private String id;
            private String prodName;
            private int prodClassId;
            private String movieName;
            private String brandName;
            private String priceType;
            /**
             * Held as a String, like the other price values here, so numeric use needs parsing
             * that can throw on non-numeric text.
             */
            private String priceValue;
            private String imgUrl;
            private int stockSize;
            private int orderNum;
            private String prodLocation;
            private String prodLocationAbbr;

            public List<Integer> getPromoIds() {
                return promoIds;
            }

            public void setPromoIds(List<Integer> promoIds) {
                this.promoIds = promoIds;
            }

            public String getPromoTag() {
                return promoTag;
            }

            public void setPromoTag(String promoTag) {
                this.promoTag = promoTag;
            }

            public String getPriceLabel() {
                return priceLabel;
            }

            public void setPriceLabel(String priceLabel) {
                this.priceLabel = priceLabel;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public int getProdClassId() {
                return prodClassId;
            }

            public void setProdClassId(int prodClassId) {
                this.prodClassId = prodClassId;
            }

            public String getMovieName() {
                return movieName;
            }

            public void setMovieName(String movieName) {
                this.movieName = movieName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public String getPriceValue() {
                return priceValue;
            }

            public void setPriceValue(String priceValue) {
                this.priceValue = priceValue;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            /**
             * A primitive int, so an unset stock reads as 0 and cannot be told apart from a real
             * 0.
             */
            public int getStockSize() {
                return stockSize;
            }

            public void setStockSize(int stockSize) {
                this.stockSize = stockSize;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public String getProdLocation() {
                return prodLocation;
            }

            public void setProdLocation(String prodLocation) {
                this.prodLocation = prodLocation;
            }

            public String getProdLocationAbbr() {
                return prodLocationAbbr;
            }

            public void setProdLocationAbbr(String prodLocationAbbr) {
                this.prodLocationAbbr = prodLocationAbbr;
            }
        }
    }
}
