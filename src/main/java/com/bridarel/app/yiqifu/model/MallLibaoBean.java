/*
 * Shapes a record of an int code, msg and time strings, and a list of DataBean items, each
 * carrying many item attributes: prices, stock, sales, postage, limits, rebate and discount
 * settings. Every accessor reads or writes one field directly with no checks or conversion, so the
 * declared types decide everything: counts and times are int, rule and can_buy are Object, and
 * most other values are String. A caller reads getData(), walks each DataBean, and parses any
 * String value it needs as a number itself.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

public class MallLibaoBean {

    private int code;
    private String msg;
    private String time;
    /**
     * setData stores the list it is given without copying it, so changes made through getData()
     * alter this record's list; it is null until set, and an empty list means zero items rather
     * than an absent one.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored reference itself, so code that loops over it must check for null first,
     * since a fresh record holds none.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item of the data list; as a static nested class it needs no enclosing MallLibaoBean. The
     * four price-like strings and their accessors come first and the remaining fields are declared
     * below them; Java allows this order, and all of them are instance fields of the same object.
     */
    public static class DataBean {
        /**
         * Kept as String rather than as a number, so a value such as "12.50" keeps its exact text,
         * and arithmetic needs parsing first, for example new BigDecimal(getGold_price()), which
         * throws on null or on non-numeric text.
         */
        private String gold_price;
        private String silver_price;
        private String user_price;
        private String money;
        /**
         * Like the prices, money is text, so compareTo orders two values as strings: "9" sorts
         * after "10", and numeric comparison needs parsing first.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }


        public String getGold_price() {
            return gold_price;
        }

        public void setGold_price(String gold_price) {
            this.gold_price = gold_price;
        }

        public String getSilver_price() {
            return silver_price;
        }

        public void setSilver_price(String silver_price) {
            this.silver_price = silver_price;
        }

        public String getUser_price() {
            return user_price;
        }

        public void setUser_price(String user_price) {
            this.user_price = user_price;
        }

        /**
         * The numeric fields below are int, so each reads 0 when never set; code cannot tell an id
         * of 0 from one that was never assigned.
         */
        private int id;
        private String goods_model;
        private int category_id;
        private String name;
        private String paytype;
        private String type;
        private String status;
        /**
         * createtime, updatetime, firsttime and lasttime are int, so no value above 2147483647
         * fits; a long would have to be cast down before setting, which changes any value outside
         * the int range.
         */
        private int createtime;
        private String body;
        /**
         * Declared as Object, so any type is accepted; a reader must test the runtime type with
         * instanceof before casting, or a ClassCastException follows.
         */
        private Object rule;
        private String thumb;
        private String thumbxcx;
        private String pics;
        private int weigh;
        private int updatetime;
        /**
         * stock and the other int counters have no lower bound enforced, so a negative value
         * passed to a setter is stored as is.
         */
        private int stock;
        private int scoreprice;
        private int firsttime;
        private int lasttime;
        private int usenum;
        private String flag;
        private String sales;//销量
        private String thumb_v;
        private String video;//视频
        private String original;//原价
        private String H5;
        private String postage_type;
        private String synopsis;//商品简介
        private String miniapp;//二维码小程序链接
        /**
         * sales and real_sales are separate Strings that nothing ties together; setting one never
         * updates the other.
         */
        private String real_sales;//商品真实销量
        private String show;//前端详情页展示模式
        private String spec;//商品规格说明
        /**
         * start_num, start_money and max are all Strings, so checking a chosen quantity against
         * them needs parsing: with start_num "2" and max "10", a quantity of 5 passes only after
         * Integer.parseInt is applied to both.
         */
        private String start_num;//商品购买起始量
        private String start_money;//商品购买起始金额
        private String max;//商品购买最大量
        private String unit;//购买量单位
        private String units;//销售单位
        private String guige;//商品规格
        /**
         * An Object like rule, so a Boolean, a Number or a String would all be accepted and handed
         * back unchanged by getCan_buy.
         */
        private Object can_buy;
        private String is_postage;//是否有邮费
        private String ishot;//是否爆款
        private String share_image;//分享图片
        /**
         * del is an int that reads 0 when unset, while is_postage and ishot are Strings, so checks
         * differ: == 0 here, equals on those two.
         */
        private int del;
        /**
         * th_num_min with th_num_max and bh_num_min with bh_num_max form min/max pairs, but no
         * setter checks that min is not above max, so a pair such as 5 and 3 is stored unchanged.
         */
        private int th_num_min;
        private int th_num_max;
        private int bh_num_min;
        private int bh_num_max;
        /**
         * single_postage_mode, single_postage_num and single_postage are three independent
         * Strings; nothing keeps them consistent with one another or with is_postage.
         */
        private String single_postage_mode;
        private String single_postage_num;
        private String single_postage;
        /**
         * level_limit and level_sell are Strings with no parsing here; any structure inside them
         * is interpreted by the caller.
         */
        private String level_limit;
        private String level_sell;
        /**
         * rebatemodel, rebatemoney, goldrebate and silverrebate form one group, and discountmodel,
         * golddiscount and silverdiscount another, named in parallel with gold_price and
         * silver_price; all are Strings, and none is computed from another, so each must be set on
         * its own.
         */
        private String rebatemodel;
        private String rebatemoney;
        private String goldrebate;
        private String silverrebate;
        private String discountmodel;
        private String golddiscount;
        private String silverdiscount;

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public Object getRule() {
            return rule;
        }

        public void setRule(Object rule) {
            this.rule = rule;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumbxcx() {
            return thumbxcx;
        }

        public void setThumbxcx(String thumbxcx) {
            this.thumbxcx = thumbxcx;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public int getWeigh() {
            return weigh;
        }

        public void setWeigh(int weigh) {
            this.weigh = weigh;
        }

        public int getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(int updatetime) {
            this.updatetime = updatetime;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getScoreprice() {
            return scoreprice;
        }

        public void setScoreprice(int scoreprice) {
            this.scoreprice = scoreprice;
        }

        public int getFirsttime() {
            return firsttime;
        }

        public void setFirsttime(int firsttime) {
            this.firsttime = firsttime;
        }

        public int getLasttime() {
            return lasttime;
        }

        public void setLasttime(int lasttime) {
            this.lasttime = lasttime;
        }

        public int getUsenum() {
            return usenum;
        }

        public void setUsenum(int usenum) {
            this.usenum = usenum;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getThumb_v() {
            return thumb_v;
        }

        public void setThumb_v(String thumb_v) {
            this.thumb_v = thumb_v;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getH5() {
            return H5;
        }

        /**
         * Parameter h5 and field H5 differ only in case, and Java names are case-sensitive, so H5
         * = h5 writes the field even without this.
         */
        public void setH5(String h5) {
            H5 = h5;
        }

        public String getPostage_type() {
            return postage_type;
        }

        public void setPostage_type(String postage_type) {
            this.postage_type = postage_type;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getMiniapp() {
            return miniapp;
        }

        public void setMiniapp(String miniapp) {
            this.miniapp = miniapp;
        }

        public String getReal_sales() {
            return real_sales;
        }

        public void setReal_sales(String real_sales) {
            this.real_sales = real_sales;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getStart_num() {
            return start_num;
        }

        public void setStart_num(String start_num) {
            this.start_num = start_num;
        }

        public String getStart_money() {
            return start_money;
        }

        public void setStart_money(String start_money) {
            this.start_money = start_money;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        /**
         * Returns the stored Object unchanged, possibly null, so callers must test for null and
         * for the runtime type before use.
         */
        public Object getCan_buy() {
            return can_buy;
        }

        public void setCan_buy(Object can_buy) {
            this.can_buy = can_buy;
        }

        public String getIs_postage() {
            return is_postage;
        }

        public void setIs_postage(String is_postage) {
            this.is_postage = is_postage;
        }

        public String getIshot() {
            return ishot;
        }

        public void setIshot(String ishot) {
            this.ishot = ishot;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }

        public int getDel() {
            return del;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public int getTh_num_min() {
            return th_num_min;
        }

        public void setTh_num_min(int th_num_min) {
            this.th_num_min = th_num_min;
        }

        public int getTh_num_max() {
            return th_num_max;
        }

        public void setTh_num_max(int th_num_max) {
            this.th_num_max = th_num_max;
        }

        public int getBh_num_min() {
            return bh_num_min;
        }

        public void setBh_num_min(int bh_num_min) {
            this.bh_num_min = bh_num_min;
        }

        public int getBh_num_max() {
            return bh_num_max;
        }

        public void setBh_num_max(int bh_num_max) {
            this.bh_num_max = bh_num_max;
        }

        public String getSingle_postage_mode() {
            return single_postage_mode;
        }

        public void setSingle_postage_mode(String single_postage_mode) {
            this.single_postage_mode = single_postage_mode;
        }

        public String getSingle_postage_num() {
            return single_postage_num;
        }

        public void setSingle_postage_num(String single_postage_num) {
            this.single_postage_num = single_postage_num;
        }

        public String getSingle_postage() {
            return single_postage;
        }

        public void setSingle_postage(String single_postage) {
            this.single_postage = single_postage;
        }

        public String getLevel_limit() {
            return level_limit;
        }

        public void setLevel_limit(String level_limit) {
            this.level_limit = level_limit;
        }

        public String getLevel_sell() {
            return level_sell;
        }

        public void setLevel_sell(String level_sell) {
            this.level_sell = level_sell;
        }

        public String getRebatemodel() {
            return rebatemodel;
        }

        public void setRebatemodel(String rebatemodel) {
            this.rebatemodel = rebatemodel;
        }

        public String getRebatemoney() {
            return rebatemoney;
        }

        public void setRebatemoney(String rebatemoney) {
            this.rebatemoney = rebatemoney;
        }

        public String getGoldrebate() {
            return goldrebate;
        }

        public void setGoldrebate(String goldrebate) {
            this.goldrebate = goldrebate;
        }

        public String getSilverrebate() {
            return silverrebate;
        }

        public void setSilverrebate(String silverrebate) {
            this.silverrebate = silverrebate;
        }

        public String getDiscountmodel() {
            return discountmodel;
        }

        public void setDiscountmodel(String discountmodel) {
            this.discountmodel = discountmodel;
        }

        public String getGolddiscount() {
            return golddiscount;
        }

        public void setGolddiscount(String golddiscount) {
            this.golddiscount = golddiscount;
        }

        public String getSilverdiscount() {
            return silverdiscount;
        }

        /**
         * Like every setter in DataBean, stores the argument as given, including null or an empty
         * string, and leaves the related silverrebate and silver_price values untouched.
         */
        public void setSilverdiscount(String silverdiscount) {
            this.silverdiscount = silverdiscount;
        }
    }
}
