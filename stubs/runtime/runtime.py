# Stand-in for the game runtime (the app built from the engine that runs a Lua project on a device or a
# desktop). It runs no Lua: it listens on 127.0.0.1 on a console port and an upload port, stores uploaded
# files under its folder and prints one line per console command it gets, e.g. "console startlogic ['']".
#   python3 runtime.py [--console-port 6010] [--upload-port 6020] [--platform android] [--folder DIR]
# Console: one text line per command, fields split by tabs: "debugmsg\ton", "startlogic\t<args>",
# "reload\t<file>\t<file>...", "reloadall", "getplatform" (answered with the upper-case platform name),
# "shutdown" (closes every console connection; then it waits for the next one, as a restarted app would).
# Upload: per file a header line "<relative path>\t<byte count>", then the bytes; once the sender ends
# its side, the runtime answers "ok" and closes.
import argparse, os, socket, threading

args = None
consoles = []
lock = threading.Lock()
output = threading.Lock()


# One whole line at a time: the console, upload and debugger threads log at once.
def log(text):
    with output:
        print(text, flush=True)


# "startlogic" with debugger arguments ('host','port','idekey',nil,'platform','project path/'): connects back
# to the IDE as the runtime's Lua debugger would and sends the DBGP init packet with the ide key; it answers
# no DBGP command and holds the connection until the IDE closes it.
def connect_debugger(debug_args):
    host, port, idekey = [v.strip().strip("'") for v in debug_args.split(",")[:3]]
    def run():
        try:
            sock = socket.create_connection((host, int(port)), timeout=5)
        except OSError as e:
            log("debugger cannot connect to %s:%s (%s)" % (host, port, e))
            return
        init = ('<?xml version="1.0" encoding="UTF-8"?>\n<init appid="runtime" idekey="%s" language="Lua"'
                ' protocol_version="1.0"/>' % idekey).encode()
        with sock:
            sock.sendall(b"%d\0%s\0" % (len(init), init))
            log("debugger connected to %s:%s %s" % (host, port, idekey))
            sock.settimeout(None)
            try:
                while sock.recv(4096):
                    pass
            except OSError:
                pass  # reset by the IDE
        log("debugger closed")
    threading.Thread(target=run, daemon=True).start()


def on_command(conn, cmd, params):
    if cmd == "startlogic" and params and params[0]:
        connect_debugger(params[0])
    elif cmd == "getplatform":
        conn.sendall((args.platform.upper() + "\n").encode())
    elif cmd == "shutdown":
        with lock:
            for c in consoles:
                try:
                    c.shutdown(socket.SHUT_RDWR)
                except OSError:
                    pass  # already closed by the IDE
            consoles.clear()


def serve_console(conn):
    with lock:
        consoles.append(conn)
    try:
        for raw in conn.makefile("rb"):
            fields = raw.decode("utf-8", "replace").rstrip("\r\n").split("\t")
            log("console %s %s" % (fields[0], fields[1:]))
            on_command(conn, fields[0], fields[1:])
    except (OSError, ValueError):
        pass  # closed by a shutdown
    with lock:
        if conn in consoles:
            consoles.remove(conn)
    conn.close()


def serve_upload(conn):
    with conn, conn.makefile("rb") as stream:
        for header in stream:
            path, size = header.decode("utf-8").rstrip("\n").split("\t")
            data = stream.read(int(size))
            target = os.path.join(args.folder, path)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as f:
                f.write(data)
            log("upload %s (%d bytes)" % (path, len(data)))
        conn.sendall(b"ok\n")


def listen(port, serve):
    server = socket.create_server(("127.0.0.1", port))
    def accept():
        while True:
            conn, _ = server.accept()
            threading.Thread(target=serve, args=(conn,), daemon=True).start()
    threading.Thread(target=accept, daemon=True).start()


def main():
    global args
    parser = argparse.ArgumentParser()
    parser.add_argument("--console-port", type=int, default=6010)
    parser.add_argument("--upload-port", type=int, default=6020)
    parser.add_argument("--platform", default="android")
    parser.add_argument("--folder", default=".")
    args = parser.parse_args()
    listen(args.console_port, serve_console)
    listen(args.upload_port, serve_upload)
    log("listening console %d upload %d" % (args.console_port, args.upload_port))
    threading.Event().wait()


if __name__ == "__main__":
    main()
