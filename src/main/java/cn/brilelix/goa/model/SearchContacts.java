package cn.brilelix.goa.model;

import java.util.List;

/**
 * One page of contact search results.
 */
public class SearchContacts {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int pageIndex;
        private int pageCount;
        private List<DataBean> data;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String mobile;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
