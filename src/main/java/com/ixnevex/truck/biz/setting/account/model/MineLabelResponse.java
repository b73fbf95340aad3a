package com.ixnevex.truck.biz.setting.account.model;

import com.ixnevex.model.base.CommonBean;

import java.util.List;

/**
 * Reply of Truck/GetTruckUserTagsById: three label groups (truck, service, history), each with
 * its labels and whether the driver chose them.
 */
public class MineLabelResponse extends CommonBean {

    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {

        private String TagType;
        private List<TagContentsEntity> TagContents;

        public String getTagType() {
            return TagType;
        }

        public List<TagContentsEntity> getTagContents() {
            return TagContents;
        }

        public static class TagContentsEntity {

            /** the label text */
            private String Key;
            /** chosen by the driver */
            private boolean Value;

            public String getKey() {
                return Key;
            }

            public boolean isValue() {
                return Value;
            }
        }
    }
}
