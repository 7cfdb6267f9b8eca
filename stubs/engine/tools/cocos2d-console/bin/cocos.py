#!/usr/bin/env python3
# Stand-in for the engine's console tool (Python 3). Not the real tool and no engine: it answers only
# the commands the IDE plug-in runs, one function per command, and writes minimal projects from the
# templates of this stand-in engine folder.
import argparse
import json
import os
import shutil
import sys
import zipfile

VERSION = "1.2"
ENGINE = os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..", ".."))

MANIFEST = """<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="{package}">
  <application android:label="{name}">
    <activity android:name="{package}.AppActivity">
      <intent-filter>
        <action android:name="android.intent.action.MAIN"/>
        <category android:name="android.intent.category.LAUNCHER"/>
      </intent-filter>
    </activity>
  </application>
</manifest>
"""

PLIST = """<?xml version="1.0" encoding="UTF-8"?>
<plist version="1.0">
<dict>
  <key>CFBundleIdentifier</key><string>{bundle_id}</string>
  <key>CFBundleName</key><string>{name}</string>
</dict>
</plist>
"""


def version(args):
    print(VERSION)
    return 0


# new NAME -p PACKAGE [--bundle-id ID] -l LANGUAGE -d DIRECTORY [--native]: copies the language's
# template to DIRECTORY/NAME and adds the prebuilt iOS and Android runtime packages.
def new(args):
    template = os.path.join(ENGINE, "templates", args.language + "-template-default")
    project = os.path.join(args.directory, args.name)
    if not os.path.isdir(template):
        print("no template for language " + args.language, file=sys.stderr)
        return 1
    if os.path.exists(project):
        print(project + " already exists", file=sys.stderr)
        return 1
    shutil.copytree(template, project)
    os.makedirs(os.path.join(project, "res"), exist_ok=True)
    with open(os.path.join(project, ".cocos-project.json"), "w") as f:
        json.dump({"project_type": args.language, "has_native": args.native}, f, indent=2)
    app = os.path.join(project, "runtime", "ios", "PrebuiltRuntimeLua.app")
    os.makedirs(app)
    with open(os.path.join(app, "Info.plist"), "w") as f:
        f.write(PLIST.format(bundle_id=args.bundle_id or args.package, name=args.name))
    android = os.path.join(project, "runtime", "android")
    os.makedirs(android)
    with zipfile.ZipFile(os.path.join(android, "PrebuiltRuntimeLua.apk"), "w") as apk:
        apk.writestr("AndroidManifest.xml", MANIFEST.format(package=args.package, name=args.name))
    print("created " + project)
    return 0


def main(argv):
    parser = argparse.ArgumentParser(prog="cocos")
    parser.add_argument("-v", "--version", action="store_true")
    commands = parser.add_subparsers(dest="command")
    p = commands.add_parser("new")
    p.add_argument("name")
    p.add_argument("-p", "--package", required=True)
    p.add_argument("--bundle-id")
    p.add_argument("-l", "--language", required=True)
    p.add_argument("-d", "--directory", required=True)
    p.add_argument("--native", action="store_true")
    args = parser.parse_args(argv)
    if args.version:
        return version(args)
    if args.command is None:
        parser.print_help()
        return 1
    return {"new": new}[args.command](args)


if __name__ == "__main__":
    sys.exit(main(sys.argv[1:]))
