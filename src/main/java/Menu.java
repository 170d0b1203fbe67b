/*
 * Menu actor over a Vector of Column items with one selected index. Each update ticks every item,
 * then either reads the controller's keys through handleKeys or, when the subclass reports
 * isActive, clears done and replays generateAction for the last fired item. Horizontal input moves
 * the selection, vertical input cycles the selected item's values, and fire either runs onAction
 * or generateAction. generateAction notifies the item's listener and the menu's listener with the
 * item index, then pushes a submenu, pops the owner SceneStack or sets a new screen by the item's
 * action.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Menu 
extends Actor {
    public HighScoreScreen listener;
    public SceneStack owner;
    // flag que indica que a submenu terminou de rodar
    public boolean done = false;

    public Vector items;
    public boolean wrapAround;
    public int selectedIndex;
    // indica se inverte ou não o funcionamento das teclas
    public boolean normalKeys;

    public Menu() {
        normalKeys = true;
        selectedIndex = 0;
        this.items = new Vector();
        wrapAround = false;
    }

    /**
     * BACK becomes index -1 with action BACK; any other value becomes the index with action -1,
     * which no case in generateAction handles, so only the listeners react, e.g. addItem(item, 2)
     * stores index 2, action -1.
     */
    public final void addItem(Column item, int action) {
        if ( action == BACK )
            addItemAt( item, -1, BACK );
        else
            addItemAt( item, action, -1 );
    }

    /**
     * The action argument is stored as the index and GO_TO_MENU as the action, so firing this item
     * pushes menu onto owner.
     */
    public final void addSubMenu(Column item, int action, Menu menu) {
        addItemAt(item, action, -3);
        item.subMenu = menu;
    } 

    public final void addItemAt(Column item, int index, int action) {
        item.index = index;
        item.action = action;
        items.addElement(item);
    }

    public abstract void activate();

    /**
     * Leaves items null, so the menu must not be updated or handled again afterwards.
     */
    public void deactivate(){
        System.out.println("deactivate menu:" + this );        
        super.dispose();
        for ( int i = 0 ; i < items.size() ; ++i )
            ((Column) items.elementAt(i)).reset();
        items.removeAllElements();
        items = null;
    }

    public abstract void paintAt(Graphics g, int x, int y);
    public abstract boolean isActive();

    private Column currentItem;

    public final void handleKeys(){

        if( done )
            return;

        int x = Engine.controller.keyX;
        int y = Engine.controller.keyY;
        boolean fire = Engine.controller.firePressed;

        // Clearing the shared key state makes each press act once.
        Engine.controller.keyX = 0;
        Engine.controller.keyY = 0;
        Engine.controller.firePressed = false;

        // With normalKeys false the axes swap: vertical input moves the selection and horizontal
        // input changes values.
        if(!normalKeys) {
            int t = x;
            x = y;
            y = t;
        }

        if( x != 0 ){
            System.out.println("keyItemChange menu:" + this );
            // The key value is added as an offset, e.g. index 2 with x = 1 and 4 items gives 3.
            selectedIndex = wrapIndex( selectedIndex, x, items.size() );
        }

        if( y != 0 ){
            System.out.println("keyValueChange menu:" + this );
            Column tm = (Column) items.elementAt( selectedIndex );
            int i;
            // Items with no values ignore vertical input.
            if( ( i = tm.values.size() ) != 0 )
                tm.valueIndex = wrapIndex( tm.valueIndex, y, i );
        }

        if( fire ){
            System.out.println("keyAction menu:" + this );
            Column item = (Column) items.elementAt( selectedIndex );

            currentItem = item;
            // A closing item with its own action runs onAction and sets done, which blocks
            // further key handling until update clears it.
            if( item.closesMenu && item.hasAction ){
                onAction();
                done = true;
            }
            // An item with hasAction that does not close the menu triggers nothing here.
            if( !item.hasAction )
                generateAction();

        }

    }

    public abstract void onAction();

    /**
     * Works on currentItem, which only a fire press in handleKeys sets, so it must not run before
     * one.
     */
    public final void generateAction(){

        System.out.println("generateAction menu:" + this );
        
        // The item's listener is called before the menu's, both with the item's index and before
        // the action switch.
        if( currentItem.listener != null ) {
            System.out.println("last action??? listener called menu:" + this );
            currentItem.listener.handleCommand( currentItem.index );
        }

        if( listener != null ) {
            System.out.println("listener called menu:" + this );
            listener.handleCommand( currentItem.index );
        }

        switch( currentItem.action ){
            case Menu.GO_TO_MENU:
                System.out.println("action: gotomenu " + currentItem.subMenu + "    menu:" + this );
                owner.push( currentItem.subMenu );
            break;

            case Menu.BACK:
                System.out.println("action: back menu:" + this );
                owner.pop();
            break;

            case Menu.SET_SCENE:
                System.out.println("action: set Scene " + currentItem.scene + "    menu:" + this );
                Engine.controller.setScreen( currentItem.scene );
            break;

            default:

            break;
        }
        

    }

    public final boolean update( int elapsed ) {
        // Every item is updated, from the last item to the first, before selection is checked.
        for (int i = items.size() - 1; i >= 0; i--)
            ((Column) items.elementAt(i)).tick(elapsed);
        if( isActive() ){
            /**
             *  IMPORTANTE: se houver um submenu em execucao. Ele ainda guarda a flag 'done' como true,
             *  o que impede do ENTER principal nao ser utilizado. Assim, devemos zerar a flag e gerar a acao
             */
            done = false;
            generateAction();
        }
        else{
            handleKeys();
        }
        // Always reports false.
        return false;
    }

    /**
     * Action codes are negative; -1, given to plain items by addItem, matches none of them.
     */
    public static final int BACK = -2;
    public static final int GO_TO_MENU = -3;
    public static final int SET_SCENE = -4;

    /**
     * Jumps past an end land on the far end, not modulo: with wrapAround, index 1, inc -3 and
     * length 4 gives 3, and without it, 0; one step past the end gives 0 with wrap and length - 1
     * without.
     */
    private final int wrapIndex( int index, int inc, int length ) {
        int r;
        index += inc;
       
        if( wrapAround ) {
            if( index < 0 )
                index = length - 1;
            
            r = ( ( ( index >= length ) ) ? 0 : index );
        }
        else {
            if( index < 0 )
                index = 0;

            r = ( ( ( index >= length ) ) ? length - 1 : index );
        }

        return r;
    }
}
