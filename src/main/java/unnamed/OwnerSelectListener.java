/*
 * On any selection, sends the owner panel's selector value through the owner's sender and ignores
 * the selected item.
 */
package unnamed;

class OwnerSelectListener implements SelectListener
{
    final SelectionPanel owner;
    
    OwnerSelectListener(SelectionPanel panel)
    {
        owner = panel;
    }
    
    @Override
    public void onSelected(SelectItem obj, int id)
    {
        int value = owner.selector.getSelectedValue();
        owner.sender.send(value);
    }
}
