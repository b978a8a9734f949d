/*
 * Wraps one page of contact search results; each DataBean row is just a name and a mobile number.
 */
package cn.brilelix.goa.model;

/**
 * One page of contact search results.
 */
public class SearchContacts {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX extends Page<DataBeanX.DataBean> {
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
