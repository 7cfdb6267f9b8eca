// Stand-in for org.mivinex.common's ISelectionInvoker (the outside common plug-in): a view that can be asked to
// select an element.
package org.mivinex.common.command;

public interface ISelectionInvoker {

	void selection(Object element);
}
