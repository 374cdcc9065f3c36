/*
 * Serializable id and name pair whose equality needs both fields to match, with a null field equal
 * only to null.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;

public class ReportGroupItemBean implements Serializable {

    private String id;

    private String name;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportGroupItemBean that = (ReportGroupItemBean) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Combines both fields in the same order as equals, scaling the id hash by 31 and adding
        // the name hash; a null field counts as 0, so equal items always hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
