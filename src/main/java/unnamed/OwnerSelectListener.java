package unnamed;

class OwnerSelectListener implements SelectListener
{
    final SelectionPanel owner;
    
    OwnerSelectListener(SelectionPanel manager)
    {
        owner = manager;
    }
    
    @Override
    public void onSelected(SelectItem obj, int id)
    {
        // Sends the selector's current value, not the id passed in.
        int randomNum = owner.selector.getSelectedValue();
        owner.sender.send(randomNum);
    }
}
