// Build helper run by Maven (maven-antrun-plugin <exec> of `java tools/ForkCount.java`, before the tests):
// prints how many test JVMs of 3 GB run side by side here: the cores, or fewer when the memory
// available (Linux: MemAvailable, else the free memory; never more than the total) holds fewer; at least 1.
import java.lang.management.ManagementFactory;
import java.nio.file.*;

public class ForkCount {
  public static void main(String[] args) throws Exception {
    com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    long available = os.getFreeMemorySize();
    Path meminfo = Paths.get("/proc/meminfo");
    if (Files.isReadable(meminfo)) {
      for (String line : Files.readAllLines(meminfo)) {
        if (line.startsWith("MemAvailable:")) available = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
      }
    }
    long forks = Math.min(Runtime.getRuntime().availableProcessors(), Math.min(available, os.getTotalMemorySize()) / (3L << 30));
    System.out.print(Math.max(1, forks));
  }
}
