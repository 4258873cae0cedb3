// Stand-in for the EBG gateway host: a setting, registered by key, read from an in-memory store of values.
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    private static final Map<String, PropertyConfigItem> ITEMS = new HashMap<>();
    private static final Map<String, String> VALUES = new HashMap<>();

    private String key;
    private List<String> defaultValues = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    public static PropertyConfigItem getItem(String key) {
        return ITEMS.get(key);
    }

    public static void setValue(String key, String value) {
        VALUES.put(key, value);
    }

    public static void setValue(String key, String accNo, String value) {
        VALUES.put(key + "/" + accNo, value);
    }

    public static void clearValues() {
        VALUES.clear();
    }

    public String getCurrentValue() {
        return VALUES.getOrDefault(key, defaultValues.isEmpty() ? null : defaultValues.get(0));
    }

    public List<String> getCurrentValues() {
        String value = VALUES.get(key);
        return value == null ? defaultValues : Arrays.asList(value.split("\\R"));
    }

    public String getCurrentValueWithObjectID(String objectID) {
        String value = VALUES.get(key + "/" + objectID);
        return value != null ? value : getCurrentValue();
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            return this;
        }

        public Builder mlName(MultiLangEnumBridge name) {
            return this;
        }

        public Builder mlDesc(MultiLangEnumBridge desc) {
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> desc) {
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> names) {
            return this;
        }

        public Builder sourceNames(List<String> names) {
            return this;
        }

        public Builder sourceValues(List<String> values) {
            return this;
        }

        public Builder mustInput(Boolean mustInput) {
            return this;
        }

        public Builder checkers(List<PropertyChecker> checkers) {
            return this;
        }

        public Builder maxValueNum(int maxValueNum) {
            return this;
        }

        public Builder inputType(String inputType) {
            return this;
        }

        public Builder type(String type) {
            return this;
        }

        public Builder readonly(boolean readonly) {
            return this;
        }

        public PropertyConfigItem build() {
            ITEMS.put(item.key, item);
            return item;
        }
    }
}
