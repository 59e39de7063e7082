/*
 * Contract for objects that carry a paging window as a Long offset and a Long length.
 */
package co.norbetec.framework.util;

public interface Pageable {

    public Long getLength();

    public void setLength(Long length);

    public Long getOffset();

    public void setOffset(Long offset);
}
