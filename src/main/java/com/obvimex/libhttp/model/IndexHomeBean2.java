/*
 * Models a JSON reply for Gson: an outer envelope with code, msg, time and a data object, where
 * data gathers int flags, one untyped value, a link and several nested lists and sub-objects. Gson
 * builds the whole tree by reflection through the implicit no-argument constructors and writes the
 * fields directly, matching each JSON key to the field of the same name, except the one key
 * renamed with SerializedName. None of the classes holds logic: getters hand back the stored
 * references and setters replace them without checks. A key missing from the JSON leaves its field
 * null or 0, so readers must check each level before going deeper.
 */
package com.obvimex.libhttp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level envelope of the reply. Declares no constructor, so Java supplies the no-argument one
 * that Gson needs. It does not implement Serializable, unlike IndexItemBean, so it cannot be
 * written with Java object serialization.
 */
public class IndexHomeBean2 {

    /**
     * Read as a primitive int. Gson's int handling also accepts a quoted numeric string such as
     * "200". Text that is not a whole number, or a value outside the int range, makes the whole
     * parse fail instead of only this field. A missing key or JSON null leaves the field at 0.
     */
    private int code;
    /**
     * Stays null when the key is absent. A JSON number or boolean under this key is still stored
     * as its text, because Gson reads scalars into String fields as strings.
     */
    private String msg;
    /**
     * Kept as an int, not a long. A JSON value above 2147483647 makes Gson throw during parsing,
     * and there is no fallback.
     */
    private int time;
    /**
     * The only link to the payload. It is null whenever the reply has no data key or sends null,
     * so any chain such as getData().getFree() must be guarded.
     */
    private DataBean data;

    /**
     * Getters in this class and its nested classes return the field itself, with no copy or
     * default, so a null or 0 from parsing reaches the caller unchanged.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTime() {
        return time;
    }

    /**
     * Returns the same DataBean instance on each call. Changes a caller makes to it are seen by
     * every other holder of this envelope.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Setters store the given value as is, without validation. They are used only when code builds
     * or alters a bean by hand, because Gson fills fields without calling them.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Replacing data swaps the whole sub-tree. Any list or bean previously taken from the old
     * DataBean stays attached to the old instance.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so that Gson can create it with its own no-argument constructor. A
     * non-static inner class would need an enclosing IndexHomeBean2 instance, which Gson does not
     * supply automatically.
     */
    public static class DataBean {

        /**
         * Field names keep the JSON keys exactly, underscores included, because Gson matches on
         * the Java field name unless the Gson instance sets a naming policy. Renaming any of them
         * without a SerializedName annotation makes that key stop mapping, and the field silently
         * stays 0 or null.
         */
        private int is_login;
        private int have_class;
        private int unread;
        /**
         * Typed as Object, so its JSON shape is not fixed here. Gson turns a JSON object into a
         * map, an array into a list, a number into a Double, a string into a String and a boolean
         * into a Boolean.
         */
        private Object purse;
        /**
         * The only camelCase field in DataBean. Its JSON key must therefore be spelled cpLink,
         * while the other keys use underscores or lower case.
         */
        private String cpLink;
        /**
         * Each of these three sub-objects is null when its key is missing. This is unlike an empty
         * JSON object, which yields an instance whose lists are still null.
         */
        private FreeBean free;
        private HotsBean hots;
        private LastBean last;
        /**
         * Gson fills List fields with a fresh ArrayList of the element type. An empty JSON array
         * gives an empty list, while a missing key gives null, so callers must handle both cases.
         */
        private List<AdBean> ad;

        /**
         * Elements are ArticlesBean, which models a JSON array of objects. A single object or a
         * scalar under this key fails the parse.
         */
        private List<ArticlesBean> articles;
        /**
         * Holds TemaiBean items, whose field set matches ChaptersBean plus id placed first. The
         * JSON items are expected to share that shape.
         */
        private List<TemaiBean> temai;

        /**
         * List of simple id and name pairs. Both parts are Strings, so numeric ids from the JSON
         * arrive as their text.
         */
        private List<SynchronizeBean> synchronize;


        public int getIs_login() {
            return is_login;
        }

        public int getHave_class() {
            return have_class;
        }

        public int getUnread() {
            return unread;
        }

        /**
         * The caller must test the runtime type before casting. Casting to a specific class
         * without checking throws ClassCastException when the JSON shape differs, for example a
         * number arriving where a map was assumed.
         */
        public Object getPurse() {
            return purse;
        }

        public String getCpLink() {
            return cpLink;
        }

        public FreeBean getFree() {
            return free;
        }

        public HotsBean getHots() {
            return hots;
        }

        public LastBean getLast() {
            return last;
        }

        /**
         * Hands out the live list. Adding, removing or sorting through the returned reference
         * changes what every later getAd call sees.
         */
        public List<AdBean> getAd() {
            return ad;
        }


        public List<ArticlesBean> getArticles() {
            return articles;
        }

        public List<TemaiBean> getTemai() {
            return temai;
        }

        public List<SynchronizeBean> getSynchronize() {
            return synchronize;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public void setHave_class(int have_class) {
            this.have_class = have_class;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public void setPurse(Object purse) {
            this.purse = purse;
        }

        public void setCpLink(String cpLink) {
            this.cpLink = cpLink;
        }

        public void setFree(FreeBean free) {
            this.free = free;
        }

        public void setHots(HotsBean hots) {
            this.hots = hots;
        }

        public void setLast(LastBean last) {
            this.last = last;
        }

        /**
         * Keeps the caller's list reference, not a copy, so later changes to that list show
         * through this bean.
         */
        public void setAd(List<AdBean> ad) {
            this.ad = ad;
        }


        public void setArticles(List<ArticlesBean> articles) {
            this.articles = articles;
        }

        public void setTemai(List<TemaiBean> temai) {
            this.temai = temai;
        }

        public void setSynchronize(List<SynchronizeBean> synchronize) {
            this.synchronize = synchronize;
        }

        /**
         * Groups two lists under one JSON key. Here a videos key carries an array of objects,
         * whereas in ChaptersBean, TemaiBean and ChaptersBeanX a key of the same name is a plain
         * String.
         */
        public static class FreeBean {
            /**
             * Null unless the JSON provides an array under videos inside the free object.
             */
            private List<VideosBean> videos;
            private List<ChaptersBean> chapters;

            public List<VideosBean> getVideos() {
                return videos;
            }

            public List<ChaptersBean> getChapters() {
                return chapters;
            }

            public void setVideos(List<VideosBean> videos) {
                this.videos = videos;
            }

            public void setChapters(List<ChaptersBean> chapters) {
                this.chapters = chapters;
            }

            /**
             * One entry of the free video list. Its string fields take JSON numbers as their text,
             * and its int fields take numbers or numeric strings.
             */
            public static class VideosBean {

                private String id;
                private String pl_id;
                private String title;
                /**
                 * Both duration and timelen are kept as raw Strings, with no parsing. Any
                 * arithmetic or formatting on them has to convert the value first.
                 */
                private String duration;
                private String timelen;
                private String cid;
                private String img;
                /**
                 * These three values are ints that default to 0 when absent. A reply without the
                 * key cannot be told apart from one that sends 0.
                 */
                private int favourable;
                private int have_buy;
                private int islearning;

                public String getId() {
                    return id;
                }

                public String getPl_id() {
                    return pl_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getDuration() {
                    return duration;
                }

                public String getTimelen() {
                    return timelen;
                }

                public String getCid() {
                    return cid;
                }

                public String getImg() {
                    return img;
                }

                public int getFavourable() {
                    return favourable;
                }

                public int getHave_buy() {
                    return have_buy;
                }

                public int getIslearning() {
                    return islearning;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPl_id(String pl_id) {
                    this.pl_id = pl_id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setTimelen(String timelen) {
                    this.timelen = timelen;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setFavourable(int favourable) {
                    this.favourable = favourable;
                }

                public void setHave_buy(int have_buy) {
                    this.have_buy = have_buy;
                }

                public void setIslearning(int islearning) {
                    this.islearning = islearning;
                }
            }

            /**
             * Item type of the free chapters list. Its field set and types are repeated in
             * ChaptersBeanX and TemaiBean, so a change to this JSON shape has to be made in each
             * copy separately.
             */
            public static class ChaptersBean {

                private String sid;
                private String mid;
                private String title;
                private String desc;
                private String version;
                /**
                 * Price-like values are Strings. A caller must parse them before comparing or
                 * adding, and an empty or non-numeric value would fail in that parse, not here.
                 */
                private String yprice;
                private String mprice;
                private String price;
                private String pic_url;
                private String q_num;
                /**
                 * posts and buyers are ints here. The buyers field of PackageBean is a String, so
                 * the same key name is read differently depending on the enclosing object.
                 */
                private int posts;
                private int buyers;
                /**
                 * total_videos and videos are plain Strings in this class, so a JSON array sent
                 * under videos here would fail the parse.
                 */
                private String total_videos;
                private String videos;
                private int have_buy;
                private String y_mprice;
                /**
                 * id comes after the other fields in this class, whereas TemaiBean declares it
                 * first. Field order has no effect on Gson's key matching.
                 */
                private String id;
                private String img2;

                public String getSid() {
                    return sid;
                }

                public String getMid() {
                    return mid;
                }

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }

                public String getVersion() {
                    return version;
                }

                public String getYprice() {
                    return yprice;
                }

                public String getMprice() {
                    return mprice;
                }

                public String getPrice() {
                    return price;
                }

                public String getPic_url() {
                    return pic_url;
                }

                public String getQ_num() {
                    return q_num;
                }

                public int getPosts() {
                    return posts;
                }

                public int getBuyers() {
                    return buyers;
                }

                public String getTotal_videos() {
                    return total_videos;
                }

                public String getVideos() {
                    return videos;
                }

                public int getHave_buy() {
                    return have_buy;
                }

                public String getY_mprice() {
                    return y_mprice;
                }

                public String getId() {
                    return id;
                }

                public String getImg2() {
                    return img2;
                }

                public void setSid(String sid) {
                    this.sid = sid;
                }

                public void setMid(String mid) {
                    this.mid = mid;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public void setYprice(String yprice) {
                    this.yprice = yprice;
                }

                public void setMprice(String mprice) {
                    this.mprice = mprice;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setPic_url(String pic_url) {
                    this.pic_url = pic_url;
                }

                public void setQ_num(String q_num) {
                    this.q_num = q_num;
                }

                public void setPosts(int posts) {
                    this.posts = posts;
                }

                public void setBuyers(int buyers) {
                    this.buyers = buyers;
                }

                public void setTotal_videos(String total_videos) {
                    this.total_videos = total_videos;
                }

                public void setVideos(String videos) {
                    this.videos = videos;
                }

                public void setHave_buy(int have_buy) {
                    this.have_buy = have_buy;
                }

                public void setY_mprice(String y_mprice) {
                    this.y_mprice = y_mprice;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImg2(String img2) {
                    this.img2 = img2;
                }
            }
        }

        /**
         * Wraps a single int. When the last object is present but has no have key, getHave returns
         * 0.
         */
        public static class LastBean {

            private int have;

            public int getHave() {
                return have;
            }

            public void setHave(int have) {
                this.have = have;
            }
        }


        /**
         * Holds two lists: chapters and a list read from the JSON key package.
         */
        public static class HotsBean {
            /**
             * Uses ChaptersBeanX, not ChaptersBean, even though the two have the same fields. Each
             * can therefore change without affecting the other list.
             */
            private List<ChaptersBeanX> chapters;
            /**
             * package is a reserved word in Java and cannot be a field name. The annotation maps
             * the JSON key package onto packageX, and Gson also writes it back out under package
             * when serializing.
             */
            @SerializedName("package")
            private List<PackageBean> packageX;

            public List<ChaptersBeanX> getChapters() {
                return chapters;
            }

            /**
             * The accessor follows the Java field name, packageX, not the JSON key it was read
             * from.
             */
            public List<PackageBean> getPackageX() {
                return packageX;
            }

            public void setChapters(List<ChaptersBeanX> chapters) {
                this.chapters = chapters;
            }

            public void setPackageX(List<PackageBean> packageX) {
                this.packageX = packageX;
            }

            /**
             * Has the same eighteen fields and types as ChaptersBean, field by field. The only
             * difference is the type itself, used for hots.chapters.
             */
            public static class ChaptersBeanX {

                private String sid;
                private String mid;
                private String title;
                private String desc;
                private String version;
                /**
                 * As in ChaptersBean, price fields stay Strings and need parsing by the caller
                 * before any numeric use.
                 */
                private String yprice;
                private String mprice;
                private String price;
                private String pic_url;
                private String q_num;
                private int posts;
                private int buyers;
                private String total_videos;
                private String videos;
                private int have_buy;
                private String y_mprice;
                private String id;
                private String img2;

                public String getSid() {
                    return sid;
                }

                public String getMid() {
                    return mid;
                }

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }

                public String getVersion() {
                    return version;
                }

                public String getYprice() {
                    return yprice;
                }

                public String getMprice() {
                    return mprice;
                }

                public String getPrice() {
                    return price;
                }

                public String getPic_url() {
                    return pic_url;
                }

                public String getQ_num() {
                    return q_num;
                }

                public int getPosts() {
                    return posts;
                }

                public int getBuyers() {
                    return buyers;
                }

                public String getTotal_videos() {
                    return total_videos;
                }

                public String getVideos() {
                    return videos;
                }

                public int getHave_buy() {
                    return have_buy;
                }

                public String getY_mprice() {
                    return y_mprice;
                }

                public String getId() {
                    return id;
                }

                public String getImg2() {
                    return img2;
                }

                public void setSid(String sid) {
                    this.sid = sid;
                }

                public void setMid(String mid) {
                    this.mid = mid;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public void setYprice(String yprice) {
                    this.yprice = yprice;
                }

                public void setMprice(String mprice) {
                    this.mprice = mprice;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setPic_url(String pic_url) {
                    this.pic_url = pic_url;
                }

                public void setQ_num(String q_num) {
                    this.q_num = q_num;
                }

                public void setPosts(int posts) {
                    this.posts = posts;
                }

                public void setBuyers(int buyers) {
                    this.buyers = buyers;
                }

                public void setTotal_videos(String total_videos) {
                    this.total_videos = total_videos;
                }

                public void setVideos(String videos) {
                    this.videos = videos;
                }

                public void setHave_buy(int have_buy) {
                    this.have_buy = have_buy;
                }

                public void setY_mprice(String y_mprice) {
                    this.y_mprice = y_mprice;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImg2(String img2) {
                    this.img2 = img2;
                }
            }

            /**
             * Every field here is a String or an Object, with no int fields. Flags, times and
             * counts all arrive as raw text or untyped values.
             */
            public static class PackageBean {

                private String id;
                private String pl_id;
                private String cids;
                private String title;
                private String description;
                /**
                 * update_time and create_time are opaque Strings. Any ordering or date handling
                 * must parse them first, and this class does not define their format.
                 */
                private String update_time;
                private String create_time;
                /**
                 * isdel and the other is- and flag-like fields are Strings, not ints or booleans.
                 * A comparison must use string equality with whatever text the JSON sends.
                 */
                private String isdel;
                private String start_time;
                private String end_time;
                private String is_rebate;
                private String price;
                private String yprice;
                private String is_bargain;
                /**
                 * A String here, whereas ChaptersBean, ChaptersBeanX and TemaiBean read buyers as
                 * an int.
                 */
                private String buyers;
                private String iscustom;
                private String img;
                private String img2;
                private String img3;
                private String desc_img;
                private String discuss_img;
                private String desc_img2;
                private String version;
                /**
                 * Object because no fixed type is declared. After parsing it may be a map, a list,
                 * a Double, a String, a Boolean or null.
                 */
                private Object visit;
                private String buy_notes_img;
                private String onshelf;
                /**
                 * cc_id and tags are also Object. A numeric id, for instance, arrives as a Double
                 * such as 5.0, not as an Integer or a String.
                 */
                private Object cc_id;
                private Object tags;
                private String validity;
                private String user_device;
                private String disorder;
                private String issale;
                /**
                 * sale_end_time and validitydt are Object, unlike the String fields start_time and
                 * end_time. Their runtime type depends on each reply.
                 */
                private Object sale_end_time;
                private String isdx;
                private Object validitydt;
                private String isrecom;
                private String ticket_id;

                public String getId() {
                    return id;
                }

                public String getPl_id() {
                    return pl_id;
                }

                public String getCids() {
                    return cids;
                }

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }

                public String getUpdate_time() {
                    return update_time;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getIsdel() {
                    return isdel;
                }

                public String getStart_time() {
                    return start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getIs_rebate() {
                    return is_rebate;
                }

                public String getPrice() {
                    return price;
                }

                public String getYprice() {
                    return yprice;
                }

                public String getIs_bargain() {
                    return is_bargain;
                }

                public String getBuyers() {
                    return buyers;
                }

                public String getIscustom() {
                    return iscustom;
                }

                public String getImg() {
                    return img;
                }

                public String getImg2() {
                    return img2;
                }

                public String getImg3() {
                    return img3;
                }

                public String getDesc_img() {
                    return desc_img;
                }

                public String getDiscuss_img() {
                    return discuss_img;
                }

                public String getDesc_img2() {
                    return desc_img2;
                }

                public String getVersion() {
                    return version;
                }

                public Object getVisit() {
                    return visit;
                }

                public String getBuy_notes_img() {
                    return buy_notes_img;
                }

                public String getOnshelf() {
                    return onshelf;
                }

                public Object getCc_id() {
                    return cc_id;
                }

                public Object getTags() {
                    return tags;
                }

                public String getValidity() {
                    return validity;
                }

                public String getUser_device() {
                    return user_device;
                }

                public String getDisorder() {
                    return disorder;
                }

                public String getIssale() {
                    return issale;
                }

                public Object getSale_end_time() {
                    return sale_end_time;
                }

                public String getIsdx() {
                    return isdx;
                }

                public Object getValiditydt() {
                    return validitydt;
                }

                public String getIsrecom() {
                    return isrecom;
                }

                public String getTicket_id() {
                    return ticket_id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPl_id(String pl_id) {
                    this.pl_id = pl_id;
                }

                public void setCids(String cids) {
                    this.cids = cids;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setIsdel(String isdel) {
                    this.isdel = isdel;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                public void setIs_rebate(String is_rebate) {
                    this.is_rebate = is_rebate;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setYprice(String yprice) {
                    this.yprice = yprice;
                }

                public void setIs_bargain(String is_bargain) {
                    this.is_bargain = is_bargain;
                }

                public void setBuyers(String buyers) {
                    this.buyers = buyers;
                }

                public void setIscustom(String iscustom) {
                    this.iscustom = iscustom;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setImg2(String img2) {
                    this.img2 = img2;
                }

                public void setImg3(String img3) {
                    this.img3 = img3;
                }

                public void setDesc_img(String desc_img) {
                    this.desc_img = desc_img;
                }

                public void setDiscuss_img(String discuss_img) {
                    this.discuss_img = discuss_img;
                }

                public void setDesc_img2(String desc_img2) {
                    this.desc_img2 = desc_img2;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public void setVisit(Object visit) {
                    this.visit = visit;
                }

                public void setBuy_notes_img(String buy_notes_img) {
                    this.buy_notes_img = buy_notes_img;
                }

                public void setOnshelf(String onshelf) {
                    this.onshelf = onshelf;
                }

                public void setCc_id(Object cc_id) {
                    this.cc_id = cc_id;
                }

                public void setTags(Object tags) {
                    this.tags = tags;
                }

                public void setValidity(String validity) {
                    this.validity = validity;
                }

                public void setUser_device(String user_device) {
                    this.user_device = user_device;
                }

                public void setDisorder(String disorder) {
                    this.disorder = disorder;
                }

                public void setIssale(String issale) {
                    this.issale = issale;
                }

                public void setSale_end_time(Object sale_end_time) {
                    this.sale_end_time = sale_end_time;
                }

                public void setIsdx(String isdx) {
                    this.isdx = isdx;
                }

                public void setValiditydt(Object validitydt) {
                    this.validitydt = validitydt;
                }

                public void setIsrecom(String isrecom) {
                    this.isrecom = isrecom;
                }

                public void setTicket_id(String ticket_id) {
                    this.ticket_id = ticket_id;
                }
            }
        }

        /**
         * One entry of the ad list. Only id is an int, while img, type and url keep whatever text
         * the JSON holds.
         */
        public static class AdBean {

            /**
             * A JSON id with a fractional part or outside the int range makes Gson reject the
             * whole reply.
             */
            private int id;
            private String img;
            private String type;
            private String url;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Article entry whose fields are all Strings, so numeric ids and timestamps arrive as
         * text.
         */
        public static class ArticlesBean {

            private String id;
            private String title;
            private String create_time;
            private String device;
            private String action;
            private String url;
            /**
             * Accessors for label sit after the other setters, but Gson maps it by field name like
             * the rest.
             */
            private String label;

            public String getAction() {
                return action;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDevice() {
                return device;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns null when an article object has no label key.
             */
            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Item type of the temai list, with the same fields and types as ChaptersBean. id is
         * declared first here, which does not change how it is parsed.
         */
        public static class TemaiBean {

            private String id;
            private String sid;
            private String mid;
            private String title;
            private String desc;
            private String version;
            private String yprice;
            private String mprice;
            private String price;
            private String pic_url;
            private String q_num;
            /**
             * posts, buyers and have_buy are ints that fall back to 0 when absent. The remaining
             * fields become null.
             */
            private int posts;
            private int buyers;
            private String total_videos;
            private String videos;
            private int have_buy;
            private String y_mprice;
            private String img2;

            public String getId() {
                return id;
            }

            public String getSid() {
                return sid;
            }

            public String getMid() {
                return mid;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getVersion() {
                return version;
            }

            public String getYprice() {
                return yprice;
            }

            public String getMprice() {
                return mprice;
            }

            public String getPrice() {
                return price;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getQ_num() {
                return q_num;
            }

            public int getPosts() {
                return posts;
            }

            public int getBuyers() {
                return buyers;
            }

            public String getTotal_videos() {
                return total_videos;
            }

            public String getVideos() {
                return videos;
            }

            public int getHave_buy() {
                return have_buy;
            }

            public String getY_mprice() {
                return y_mprice;
            }

            public String getImg2() {
                return img2;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setYprice(String yprice) {
                this.yprice = yprice;
            }

            public void setMprice(String mprice) {
                this.mprice = mprice;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            public void setQ_num(String q_num) {
                this.q_num = q_num;
            }

            public void setPosts(int posts) {
                this.posts = posts;
            }

            public void setBuyers(int buyers) {
                this.buyers = buyers;
            }

            public void setTotal_videos(String total_videos) {
                this.total_videos = total_videos;
            }

            public void setVideos(String videos) {
                this.videos = videos;
            }

            public void setHave_buy(int have_buy) {
                this.have_buy = have_buy;
            }

            public void setY_mprice(String y_mprice) {
                this.y_mprice = y_mprice;
            }

            public void setImg2(String img2) {
                this.img2 = img2;
            }
        }

        /**
         * Minimal id and name pair. Both are Strings that stay null when their keys are missing.
         */
        public static class SynchronizeBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
