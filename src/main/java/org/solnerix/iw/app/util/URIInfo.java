package org.solnerix.iw.app.util;

/**
 * A NodeSet found in a document: its URI, type and conclusion text, and whether it is a top
 * NodeSet (no other NodeSet of the document uses it as an antecedent).
 */
public class URIInfo
{
    private String uriStr;
    private String type;
    private String conclusion;
    private boolean isTop = false;

    public URIInfo(String uriStr, String type, String conclusion)
    {
        this.uriStr = uriStr;
        this.type = type;
        this.conclusion = conclusion;
    }

    public String getUriStr()
    {
        return uriStr;
    }

    public boolean getIsTop()
    {
        return isTop;
    }

    public void setIsTop(boolean isTop)
    {
        this.isTop = isTop;
    }
}
