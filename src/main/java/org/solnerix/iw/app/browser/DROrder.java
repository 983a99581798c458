package org.solnerix.iw.app.browser;

import java.io.Serializable;

public class DROrder implements Serializable
{
    String drName = null;
    String drUri = null;
    // the order is set to -1 to ensure that if we don't get
    // a number sent to us for a derived rule, the rule will not
    // be used
    int drOrder = -1;

    public DROrder()
    {
        ;
    }

    public String getName()
    {
        return drName;
    }

    public void setName(String newName)
    {
        drName = newName;
    }

    public String getIdentifier()
    {
        return drUri;
    }

    public void setIdentifier(String newURI)
    {
        drUri = newURI;
    }

    public int getOrder()
    {
        return drOrder;
    }

    public void setOrder(int newOrder)
    {
        drOrder = newOrder;
    }

}
