package org.drarevex.gamedesigner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.panels.MainTabbedPane;
import org.drarevex.gamedesigner.panels.StatusPanel;

/**
 * Starts the designer as a user does and works its controls on the event thread.
 */
public final class DesignerFixture {

    private DesignerFixture() {
    }

    /**
     * Starts the designer through main with the home folder given, and waits for its window.
     */
    public static Designer start(File home) throws Exception {
        System.setProperty("user.home", home.getAbsolutePath());
        Designer.main(new String[0]);
        for (int i = 0; i < 200; i++) {
            Designer designer = onEdt(() -> {
                for (Frame frame : Frame.getFrames()) {
                    if (frame instanceof Designer && frame.isShowing()) {
                        return (Designer) frame;
                    }
                }
                return null;
            });
            if (designer != null) {
                return designer;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("The designer did not show");
    }

    /**
     * Closes the window and stops its preview thread, without ending the JVM.
     */
    public static void stop(Designer designer) throws Exception {
        Designer.getDesignerThread().end();
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    /**
     * File > Exit, with the JVM's exit refused so the test goes on.
     */
    public static void exit(Designer designer) throws Exception {
        JMenuItem exit = menuItem(designer, "File", "Exit");
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run(() -> {
                try {
                    exit.doClick();
                } catch (SecurityException ex) {
                    // the JVM goes on
                }
            });
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * Clicks a colour button and picks the colour in the chooser it opens.
     */
    public static void chooseColor(AbstractButton colorButton, Color color) throws Exception {
        click(colorButton);
        Window chooser = onEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof ColorChooser && window.isShowing()) {
                    return window;
                }
            }
            throw new AssertionError("No colour chooser");
        });
        run(() -> find(chooser, JColorChooser.class, c -> true).setColor(color));
        click(button(chooser, JButton.class, "OK"));
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void run(Runnable task) throws Exception {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Clicks the button on the event thread and waits for what it does.
     */
    public static void click(AbstractButton button) throws Exception {
        run(button::doClick);
    }

    /**
     * Clicks a button that opens a file chooser, then chooses the file in it (or cancels it with
     * null), and waits for what follows.
     */
    public static void clickAndChoose(AbstractButton button, File file) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        JFileChooser chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            chooser = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing()) {
                        List<JFileChooser> found = findAll(window, JFileChooser.class, c -> true);
                        if (!found.isEmpty()) {
                            return found.get(0);
                        }
                    }
                }
                return null;
            });
        }
        if (chooser == null) {
            throw new AssertionError("No file chooser opened");
        }
        JFileChooser open = chooser;
        run(() -> {
            if (file == null) {
                open.cancelSelection();
            } else {
                open.setSelectedFile(file);
                open.approveSelection();
            }
        });
        // Whatever the choice starts runs on the event thread before this returns.
        run(() -> { });
    }

    /**
     * Types the text into the field and leaves it, as a user moving to the next field does.
     */
    public static void type(JTextComponent field, String text) throws Exception {
        run(() -> field.setText(text));
        leave(field);
    }

    /**
     * Focus leaves the control, as when the user moves on.
     */
    public static void leave(Component control) throws Exception {
        run(() -> {
            for (FocusListener listener : control.getFocusListeners()) {
                listener.focusLost(new FocusEvent(control, FocusEvent.FOCUS_LOST));
            }
        });
    }

    /**
     * The message the status bar shows.
     */
    public static String status(Designer designer) throws Exception {
        return onEdt(() -> {
            StatusPanel statusPanel = find(designer, StatusPanel.class, p -> true);
            return find(statusPanel, JLabel.class, l -> !l.getText().startsWith("Status")).getText().trim();
        });
    }

    public static JMenuItem menuItem(Designer designer, String menu, String item) throws Exception {
        return onEdt(() -> {
            for (int i = 0; i < designer.getJMenuBar().getMenuCount(); i++) {
                JMenu jMenu = designer.getJMenuBar().getMenu(i);
                if (menu.equals(jMenu.getText())) {
                    for (Component c : jMenu.getMenuComponents()) {
                        if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                            return (JMenuItem) c;
                        }
                    }
                }
            }
            throw new AssertionError("No menu item " + menu + " > " + item);
        });
    }

    public static <T extends Component> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(findAll(child, type, test));
            }
        }
        return found;
    }

    /**
     * The one component of the type under the root that passes the test.
     */
    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = findAll(root, type, test);
        if (found.size() != 1) {
            throw new AssertionError(found.size() + " matches of " + type.getSimpleName());
        }
        return found.get(0);
    }

    /**
     * The control placed right after the label with the text, as a user finds a field by its label.
     */
    public static <T extends Component> T field(Component root, Class<T> type, String label) {
        JLabel found = find(root, JLabel.class, l -> label.equals(l.getText().trim()));
        Container parent = found.getParent();
        for (int i = 0; i < parent.getComponentCount() - 1; i++) {
            if (parent.getComponent(i) == found) {
                Component next = parent.getComponent(i + 1);
                return type.isInstance(next) ? type.cast(next) : find(next, type, c -> true);
            }
        }
        throw new AssertionError("Nothing after " + label);
    }

    /**
     * Shows the tab with the title.
     */
    public static void showTab(Designer designer, String title) throws Exception {
        MainTabbedPane tabs = find(designer, MainTabbedPane.class, t -> true);
        run(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    /**
     * Clicks the entry of a stored list that shows the id; the list must be showing.
     */
    public static void select(StoredList list, String id) throws Exception {
        JList<?> entries = find(list, JList.class, l -> true);
        run(() -> {
            for (int i = 0; i < entries.getModel().getSize(); i++) {
                if (id.equals(((Stored) entries.getModel().getElementAt(i)).getId())) {
                    entries.setSelectedIndex(i);
                    entries.paintImmediately(entries.getVisibleRect());
                    return;
                }
            }
            throw new AssertionError("No entry " + id);
        });
    }

    public static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
        return find(root, type, b -> text.equals(b.getText().trim()));
    }
}
