/*
 * Detail model holding descriptive Strings such as title, desc, author, price and yprice, int
 * state values such as is_buy, in_cart and last_study, a nested TryVideoBean and ExerciseBean, a
 * list of UserBean avatars and a list of VideosBean. Each VideosBean carries its own per-item
 * values and a list of RankBean avatars. The only setters are on VideosBean (dateline, like,
 * liked) and RankBean (avatar), so those are the values the app changes after loading; everything
 * else stays as received. Counts are a mix of Strings and ints, so check each field's type before
 * comparing.
 */
package com.obvimex.libhttp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetailBean {
    private String id;
    private String title;
    private String pic_url;
    private String desc;
    private String author;
    private String my_avatar;
    private String price;
    private String yprice;
    private String star;
    private int user_star;
    private String like;
    private String buyer_num;
    private String video_num;
    private String total_video_num;
    private String question_num;
    private String cridits_num;
    private int complete_video;
    private int complete_question;
    /**
     * is_buy, in_cart and last_study default to 0 when absent, so a 0 here cannot be told apart
     * from a missing value.
     */
    private int is_buy;
    private int in_cart;
    private int last_study;
    private TryVideoBean try_video;
    private ExerciseBean exercise;
    private List<UserBean> user;
    private List<VideosBean> videos;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public String getStar() {
        return star;
    }

    public int getUser_star() {
        return user_star;
    }

    public String getLike() {
        return like;
    }

    public String getBuyer_num() {
        return buyer_num;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getTotal_video_num() {
        return total_video_num;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getCridits_num() {
        return cridits_num;
    }

    public int getComplete_video() {
        return complete_video;
    }

    public int getComplete_question() {
        return complete_question;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIn_cart() {
        return in_cart;
    }

    public int getLast_study() {
        return last_study;
    }

    public TryVideoBean getTry_video() {
        return try_video;
    }

    public ExerciseBean getExercise() {
        return exercise;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public static class TryVideoBean {
        private String pl_id;

        public String getPl_id() {
            return pl_id;
        }
    }

    public static class ExerciseBean {
        private String id;
        private String q_num;
        /**
         * do is a Java keyword, so the JSON key do is mapped onto doX; keep this annotation if the
         * field is renamed.
         */
        @SerializedName("do")
        private String doX;

        public String getId() {
            return id;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getDoX() {
            return doX;
        }
    }

    public static class UserBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public static class VideosBean {
        private String vid;
        private String pl_id;
        private String title;
        private String img;
        private String desc;
        /**
         * isfree and is_complete are Strings while complete_question and liked are ints, so
         * compare each with the matching type.
         */
        private String isfree;
        private String is_complete;
        private String dateline;
        /**
         * String, so parse it before any numeric use.
         */
        private String last_position;
        private String question_num;
        private int complete_question;
        private String rate_rate;
        private String user_credits;
        private String total_cridits;
        private String remark;
        private String like;
        private int liked;
        private List<RankBean> rank;

        public String getVid() {
            return vid;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }

        public String getIsfree() {
            return isfree;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public String getDateline() {
            return dateline;
        }

        public String getLast_position() {
            return last_position;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public int getComplete_question() {
            return complete_question;
        }

        public String getRate_rate() {
            return rate_rate;
        }

        public String getUser_credits() {
            return user_credits;
        }

        public String getTotal_cridits() {
            return total_cridits;
        }

        public String getRemark() {
            return remark;
        }

        public String getLike() {
            return like;
        }

        public int getLiked() {
            return liked;
        }

        public List<RankBean> getRank() {
            return rank;
        }

        /**
         * Overwrites the value in place, so any list holding this VideosBean sees the new
         * dateline.
         */
        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        /**
         * like (String) and liked (int) are set separately and nothing here keeps them consistent,
         * so callers update both.
         */
        public void setLike(String like) {
            this.like = like;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public static class RankBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            /**
             * The only mutable field of RankBean; replaces the avatar in place.
             */
            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
