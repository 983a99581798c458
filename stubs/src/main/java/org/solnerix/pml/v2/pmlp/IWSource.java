// Stands in for the PML library's IWSource (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWSource extends IWIdentifiedThing {
}
