/*
 * Drives the library from a command line: it resets and fills the configuration, opens the
 * terminal over TCP/IP, runs one sale, prints its tickets and the commerce's transaction list,
 * then terminates. Initialization and transactions report through callbacks on another thread, so
 * each step hands its outcome to a CompletableFuture and main blocks on get() before going on.
 * That keeps the calls in the order the library needs, since a sale is refused unless
 * initialization has completed.
 */
import com.lanranex.module.paymentpos.DeviceTcpip;
import com.lanranex.module.paymentpos.Error;
import com.lanranex.module.paymentpos.Events;
import com.lanranex.module.paymentpos.LogLevel;
import com.lanranex.module.paymentpos.TransactionList;
import com.lanranex.module.paymentpos.TransactionRequestSignatureInformation;
import com.lanranex.module.paymentpos.TransactionResult;
import com.lanranex.module.paymentpos.core.DefaultPaymentLibrary;
import com.lanranex.module.paymentpos.core.PaymentLibrary;

import java.util.concurrent.CompletableFuture;

import kotlinx.datetime.LocalDateTime;

/**
 * A point-of-sale application's use of the library: configure it, initialize the terminal, take a
 * sale, print its tickets and the commerce's transactions, and end the session.
 * Arguments: terminal port, authorization host port and API port, all on 127.0.0.1.
 */
public class PaymentExample
{
    /**
     * Fewer than three arguments throw ArrayIndexOutOfBoundsException, and a non-integer args[0]
     * throws NumberFormatException; get() can throw checked exceptions, hence throws Exception.
     */
    public static void main(String[] args) throws Exception
    {
        PaymentLibrary library = new DefaultPaymentLibrary();
        // Clears the stored settings first so values from an earlier run don't mix with the ones
        // set below; each setter saves its key at once.
        library.resetConfiguration();
        library.setExtraConfiguration("DELCO_HOST_IP_1", "127.0.0.1");
        library.setExtraConfiguration("DELCO_HOST_PORT", args[1]);
        library.setExtraConfiguration("API_URL", "http://127.0.0.1:" + args[2] + "/");
        library.setExtraConfiguration("COMMERCE_NUMBER", "123456789");
        library.setExtraConfiguration("COMMERCE_NAME", "BAR EL PUERTO");
        library.setExtraConfiguration("COMMERCE_ADDRESS", "CALLE MAYOR 1");
        library.setExtraConfiguration("COMMERCE_TOWN", "MADRID");
        // The library keeps a single handler; this one prints Error-level messages and drops the
        // rest.
        library.addLogEventHandler((level, message) -> {
            if (level == LogLevel.Error) System.err.println("log: " + message);
        });

        // initialize only starts the work and returns; the callbacks complete this future with
        // null on success or with the error.
        CompletableFuture<Error> initialization = new CompletableFuture<>();
        library.initialize(new DeviceTcpip("127.0.0.1", Integer.parseInt(args[0])), new Events.Initialization()
        {
            public void onInitializationComplete() { initialization.complete(null); }
            public void onInitializationError(Error error) { initialization.complete(error); }
        });
        // Blocks until one of the two callbacks has run.
        Error error = initialization.get();
        if (error != null)
        {
            System.out.println("Initialization failed: " + error.getCode() + " " + error.getMessage());
            return;
        }
        // The device is filled in by a successful initialization, which the check above ensures
        // here.
        System.out.println("Terminal " + library.getInformation().getDevice().getSerialNumber() + " is ready");

        CompletableFuture<TransactionResult> sale = new CompletableFuture<>();
        // Both ending callbacks complete the future, the error one with null, so get() below can't
        // hang on a failed sale; since the signature callback does nothing, a sale that asks for a
        // signature waits until the library's timeout cancels it.
        library.sale(1250, new Events.Transaction()
        {
            public void onTransactionDisplayMessage(String message) { System.out.println("> " + message); }
            public void onTransactionDisplayDCCMessage(String message) { }
            public void onTransactionRequestSignature(TransactionRequestSignatureInformation information) { }
            public void onTransactionComplete(TransactionResult result) { sale.complete(result); }
            public void onTransactionError(Error error)
            {
                System.out.println("Sale failed: " + error.getCode() + " " + error.getMessage());
                sale.complete(null);
            }
        });
        // A denied sale still arrives through onTransactionComplete, so a non-null result may
        // carry a denial, which its tickets then print.
        TransactionResult result = sale.get();
        if (result != null)
        {
            // Two texts come back, the commerce copy then the client copy.
            for (String ticket : library.generateTransactionTicketsText(result))
            {
                System.out.println(ticket);
            }
        }

        // Blocks while the API is asked; null on any failure, including no initialized device.
        TransactionList list = library.getCommerceTransactionsList(new LocalDateTime(2026, 12, 31, 23, 59, 59, 0));
        if (list != null)
        {
            System.out.println("Commerce transactions up to " + list.getMaxDate() + ":");
            for (TransactionResult transaction : list.getTransactions())
            {
                System.out.println("  " + transaction.getDatetime() + "  " + transaction.getSerialNumber() + "  "
                        + transaction.getType() + "  " + transaction.getCurrency().getFormattedAmount(transaction.getAmount())
                        + "  " + transaction.getResult());
            }
        }
        // Reached after the sale whether or not it succeeded, but not when initialization failed.
        library.terminate();
    }
}
