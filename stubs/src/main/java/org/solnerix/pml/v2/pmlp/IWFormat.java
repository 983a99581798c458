// Stands in for the PML library's IWFormat (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWFormat extends IWIdentifiedThing {
}
